/*
 * Empty base type for request objects; it declares no fields or methods.
 */
package com.brarator.asp.cherry.base.domain.request;

public class BaseRequest {
}
