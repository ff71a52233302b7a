/*
 * Exposes the current message form box held by its implementer.
 */
package com.mb.mci.common.jms.converter;

import com.mb.mci.common.transducer.form.MessageFormBox;

public interface MessageFormBoxConverterLoader {
	MessageFormBox getMessageFormBox();
}
