/*
 * Empty marker interface that several listener types extend, so they can be handled under one
 * common supertype.
 */
package com.brarator.asp.cherry.api.interfaces

interface BaseInterface
