/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): the content of a message.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
