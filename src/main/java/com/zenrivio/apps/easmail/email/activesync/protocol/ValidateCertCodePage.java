/*
 * Maps the six ValidateCert tag names to token numbers 0x05 to 0x0A and gives the page index 0x0B.
 */
package com.zenrivio.apps.easmail.email.activesync.protocol;

/**
 * Certificate CodePage - Customized for this code from various documents
 */
public class ValidateCertCodePage extends CodePage {

    public ValidateCertCodePage() {
        codepageTokens.put("ValidateCert", 0x05);
        codepageTokens.put("Certificates", 0x06);
        codepageTokens.put("Certificate", 0x07);
        codepageTokens.put("CertificateChain", 0x08);
        codepageTokens.put("CheckCRL", 0x09);
        codepageTokens.put("Status", 0x0A);

        // Builds the reverse map from token number to tag name, so both lookup directions match
        // the table above.
        for (final String token : codepageTokens.keySet()) {
            codepageStrings.put(codepageTokens.get(token), token);
        }

        codePageIndex = 0x0B;
        codePageName = "ValidateCert";

    }

}
