package com.selbetor.swmbudoctor.http;

/**
 * Every server answer: {"status":200,"message":"...","content":...}.
 */
public class MyResponse<T> {
    public int status;
    public String message;
    public T content;
}
