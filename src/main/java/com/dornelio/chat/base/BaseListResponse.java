package com.dornelio.chat.base;

import java.util.List;

/**
 * The server's answer whose payload is a list.
 */
public class BaseListResponse<T> {
    public int m_istatus;
    public String m_strMessage;
    public List<T> m_object;
}
