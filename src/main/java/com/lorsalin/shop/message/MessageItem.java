/*
 * Plain holder for one optional message choice: title, content and command, as read and written by
 * MessageConfig.
 */
package com.lorsalin.shop.message;

public class MessageItem {
	public String command;
	public String content;
	public String title;
}
