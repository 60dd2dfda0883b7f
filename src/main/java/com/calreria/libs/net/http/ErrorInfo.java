/*
 * Class with no fields or methods.
 */
package com.calreria.libs.net.http;

public class ErrorInfo {
}
