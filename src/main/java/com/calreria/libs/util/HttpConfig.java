package com.calreria.libs.util;

/** Settings of a client made by HttpClientUtil.createClient; the defaults are used as they are. */
public class HttpConfig {
}
