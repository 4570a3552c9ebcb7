package com.brarator.asp.cherry.core.service

/**
 * 一些服务基类
 */
abstract class ServiceBase
