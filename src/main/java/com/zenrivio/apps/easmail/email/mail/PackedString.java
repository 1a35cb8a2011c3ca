package com.zenrivio.apps.easmail.email.mail;

/**
 * Several named values packed into one string, for storing in a single column (the meeting data of
 * a message, keys from MeetingInfo). A key and its value are joined by \u0001, pairs by \u0002.
 */
public class PackedString {

	public static class Builder {
		private final StringBuilder packed = new StringBuilder();

		/** A null value is left out. */
		public Builder put(String key, String value) {
			if (value != null) {
				if (packed.length() > 0)
					packed.append('\u0002');
				packed.append(key).append('\u0001').append(value);
			}
			return this;
		}

		@Override
		public String toString() {
			return packed.toString();
		}
	}
}
