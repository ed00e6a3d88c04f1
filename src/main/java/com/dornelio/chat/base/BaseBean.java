package com.dornelio.chat.base;

import java.io.Serializable;

/**
 * Base of every bean; Serializable so beans can travel in intents.
 */
public class BaseBean implements Serializable {
}
