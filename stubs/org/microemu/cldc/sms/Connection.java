/*
 * Stand-in for the phone's SMS (JSR 120), which MicroEmulator lacks: MicroEmulator opens the "sms"
 * protocol through org.microemu.cldc.sms.Connection. No network is behind it: each message sent is
 * printed with its number and text.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		number = name.substring(name.indexOf("://") + 3);
		return this;
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			private String text;

			public void setPayloadText(String text) {
				this.text = text;
			}

			public String getPayloadText() {
				return text;
			}
		};
	}

	public void send(Message message) throws IOException {
		System.out.println("SMS to " + number + ": " + ((TextMessage) message).getPayloadText());
	}

	public void close() {
	}
}
