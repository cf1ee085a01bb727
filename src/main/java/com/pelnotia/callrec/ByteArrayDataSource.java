/*
 * Wraps a byte array as a read-only activation DataSource, so the same bytes can be read any
 * number of times.
 */
package com.pelnotia.callrec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {
    final MailSender owner;
    private byte[] data;
    private String contentType;

    public ByteArrayDataSource(MailSender owner, byte[] data, String type) {
        this.owner = owner;
        this.data = data;
        this.contentType = type;
    }

    @Override
    public String getContentType() {
        // A null type falls back to the generic binary MIME type, so callers always get a content
        // type.
        return contentType == null ? "application/octet-stream" : contentType;
    }

    @Override
    public InputStream getInputStream() {
        // Each call returns a new stream positioned at the start of the same array.
        return new ByteArrayInputStream(data);
    }

    @Override
    public String getName() {
        return "ByteArrayDataSource";
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Writing is refused, so the content can only come from the constructor.
        throw new IOException("Not Supported");
    }
}
