/*
 * Names each kind of token a JSON stream can produce, including end of input.
 */
package com.fenvirel.httpclient.json.utils;

/**
 * JsonToken
 * 
 */
public enum JsonToken {
  BEGIN_ARRAY,
  END_ARRAY,
  BEGIN_OBJECT,
  END_OBJECT,
  NAME,
  STRING,
  NUMBER,
  BOOLEAN,
  NULL,
  END_DOCUMENT,
}
