package com.lanvolor.wuka.api;

/**
 * 请求地址
 */
public class ApiUrl {

}
