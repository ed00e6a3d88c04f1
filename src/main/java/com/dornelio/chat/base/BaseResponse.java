package com.dornelio.chat.base;

/**
 * The server's answer: a status (1 is success), its message and the payload.
 */
public class BaseResponse<T> {
    public int m_istatus;
    public String m_strMessage;
    public T m_object;
}
