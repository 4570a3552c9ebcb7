/*
 * Empty type passed to the handshake callbacks as their owner.
 */
package app.handshake

class H5CheckContext
