package com.zenrivio.apps.easmail.provider;

public class AttachmentProvider {
}
