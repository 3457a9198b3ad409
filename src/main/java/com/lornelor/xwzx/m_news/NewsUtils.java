/*
 * Declares an empty class with no fields or methods.
 */
package com.lornelor.xwzx.m_news;

public class NewsUtils {

}
