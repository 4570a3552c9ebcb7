package com.brarator.asp.cherry.sec;

/**
 * SM2 key pair as lowercase hex: pubk is the uncompressed point 04||X||Y (130 characters), prik
 * the private scalar d (64 characters). Both stay null when built with no arguments.
 */
public class KeyPairInfo {

    public String pubk;

    public String prik;
}
