package com.tf.thinkdroid.pdf.pdf;

/** An item that a device draws on request. */
class GfxItem {
}
