/*
 * Empty class: it declares no fields, methods or behavior.
 */
package com.gartetor.messagecenter;

public class MessageCenterPlaceholder {
}
