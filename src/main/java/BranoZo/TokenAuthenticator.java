package BranoZo;

/**
 * Handles token authentication logic.
 */
public class TokenAuthenticator
{

    /** Names of the token fields registered on the authentication request. */
    private static final String[] tokenFields = { "tokenId", "tokenValue", "refreshTokenId", "encodedData", "encodedSignedData" };

    /** The connection properties. */
    private final Properties2 config;

    /**
     * Create a token authenticator.
     *
     * @param config The connection properties.
     */
    public TokenAuthenticator(Properties2 config)
    {
        // Properties are kept by reference, so later changes to them affect the next authenticate
        // call.
        this.config = config;
    }

    /**
     * Authenticates using token authentication.
     *
     * @throws CatalogException If any problem occurs during authentication.
     *
     * @return The token information that was returned from authentication.
     */
    public String authenticate() throws CatalogException
    {
        // Setup request.
        String url = RegionUrls.getAuthUrl(this.config, "/token/authenticate");
        Request req = RequestBuilder.createRequest(config, url);
        RequestBuilder.registerFields(req, TokenAuthenticator.tokenFields);

        String authCert;

        // Ensure fields are set.
        String authScheme = config.getProperty("authscheme");

        // Only "Certificate" and "Basic", in any case, are accepted. Any other scheme value throws
        // before a request is built.
        if (ConfigUtils.equalsIgnoreCase(authScheme, "Certificate"))
        {

            // For certificates, the request body is the signed JSON payload, and the CA
            // certificate body goes into the Authorization header.
            authCert = addCertificateInfo(config, req);

        }
        else if (ConfigUtils.equalsIgnoreCase(authScheme, "Basic"))
        {

            // Basic sends no request body.
            authCert = null;

            // Fetched only through getRequired; the returned values are not used here.
            PropertyHelper.getRequired(config, "user");
            PropertyHelper.getRequired(config, "password");

        }
        else
        {
            throw ExceptionHelper.create("The specified value: [{0}] is not valid for property: [{1}].", authScheme, "authscheme");
        }

        // Setup request builder.
        RequestBuilder builder = new RequestBuilder(config, req, null);
        builder.setBody(authCert);

        // Returns the string at /json/tokenInfo/tokenValue in the response.
        return ApiHelper.runQuery(builder, "POST", "/json/tokenInfo/tokenValue");
    }

    /**
     * Adds certificate information to the request so the user is authenticated.
     *
     * @param props The connection properties.
     * @param req The request to add the certificate information to.
     * @return The encoded payload with the signed data.
     * @throws CatalogException If any problem occurs while trying to add certificate information.
     */
    private String addCertificateInfo(Properties2 props, Request req) throws CatalogException
    {
        // Load the CA certificate.
        CertificateInfo caCert = loadCertificate("Certificate", "CertificateType", "CertificatePassword");
        String ca = extractCertificateBody(ConfigUtils.toText(caCert.getCertificateData()));

        // Setup the fields required to sign the data, then sign them with the user's private key.
        byte[] data = buildSignatureSeed(props);
        CertificateInfo signature = loadCertificate("PrivateKey", "PrivateKeyType", "PrivateKeyPassword");
        String privKey = signature.getPrivateKey();
        byte[] signed = signData(data, privKey);

        // Encode the fields so they can be sent over HTTP properly.
        String encodedData = ConfigUtils.base64Encode(data);
        String encodedSignedData = ConfigUtils.base64Encode(signed);

        // Add the certificate info to the request.
        req.setAuthorization("CACertificate " + ca);
        return buildEncodedPayload(encodedData, encodedSignedData);
    }

    /**
     * Loads certificate information into a CertificateInfo object. The certificate is obtained through its file path, or, when the type is PEM_BLOB,
     * through a Base64 encoded string; if that fails, the error is logged and the value is loaded as a file path.
     *
     * @param fileKey The property key for the file.
     * @param blobKey The property key that signified if the file is provided via a Base64 serialized string.
     * @param pfKey The property key for the private key password.
     * @return A CertificateInfo object containing the certificate.
     * @throws CatalogException If the certificate cannot be loaded into a CertificateInfo object.
     */
    private CertificateInfo loadCertificate(String fileKey, String blobKey, String pfKey) throws CatalogException
    {
        // Load data necessary to load certificate.
        String file = PropertyHelper.getRequired(config, fileKey);
        String type = PropertyHelper.getRequired(config, blobKey);
        // The password is optional. A missing one becomes an empty string when loading.
        String pw = config.getProperty(pfKey);

        try
        {
            CertificateInfo certInfo = new CertificateInfo();
            String keyPass = ConfigUtils.nullToEmpty(pw);

            // Check if the certificate is to be loaded as a Base64 string.
            if (ConfigUtils.equalsIgnoreCase(type, "PEM_BLOB"))
            {
                try
                {
                    certInfo.loadFromBlob(99, ConfigUtils.base64Decode(file), keyPass, "*");
                    return certInfo;
                }
                catch (Exception e)
                {
                    // A failed BLOB decode or load is only logged. Execution falls through and
                    // retries the same value as a file path.
                    ExceptionHelper.log(config, e);
                }
            }

            // If the certificate is not being loaded as a Base64 string just load it normally as a file path.
            certInfo.loadFromFile(99, file, keyPass, "*");
            return certInfo;

        }
        catch (Exception e)
        {
            // Any failure, including from the file-path load, is rethrown as a single wrapped
            // error carrying the cause's message.
            throw ExceptionHelper.wrap(e, "Failed to load data during certificate authentication. {0}", ConfigUtils.getMessage(e));
        }
    }

    /**
     * Extract only the certificate body using a const formatting as follows: -----BEGIN CERTIFICATE-----
     * MIICNzCCAaSgAwIBAgIQSv+/bprGeqhNNDhN914vRTANBgkqhkiG9w0BAQQFADBhMQswCQYDVQQGEwJVUzEXMBUG A1UEChMOVmVyaVNpZ24gVHJ1c3QxOTA3BgNVBAsTMEFzc2VydCBWZXJpIGZpZWQgd2l0aCBUbTogMCBZZWFyIFZh
     * bGlkYXRpb24vVEMxCjAIBgNVBAUTATAwHhcNMDEwODE2MTI0ODE1WhcNMDIwODE2MTI0ODE1WjBgMQswCQYDVQQG EwJVUzESMBAGA1UEChMJQXRlc3RBcHAgMTAwBgNVBAsTKUluY29ycCBieSBSZWYuLExJQUIuTFREKEMpOTcgVmVy
     * aVNpZ24gTHRkLjEKMAgGA1UEBRMBMTBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQChiDOODlVfvn98oiR74vdosJ2w
     * 4iwyaILHQOskvLjbBYGDeNRpNXtCUFBCA21pofVEptmRCSMmnjSZAW4C5tb9AgMBAAEwDQYJKoZIhvcNAQEEBQAD gYEAVMlC+AniiDJN5bpnvRVc0UdfGDn9JSFAIMnj+3fl8wAdgjc/hm2lnPwzy9zFAL0TXFTL1tY0KAPt8C9tp3AR
     * DLL6UJFD4xN2y9AhVDVIO3Y8tMoqpuztkzS1PmrW4P7HRWoK9f+9+Y9rtMBZkMgfVNBZFqiIjQRkXqlNiyes/cU= -----END CERTIFICATE-----
     *
     * @param cert The full certificate body.
     * @return The part of the certificate not included the const string above.
     */
    private String extractCertificateBody(String cert)
    {
        String begin = "-----BEGIN CERTIFICATE-----";
        String end = "-----END CERTIFICATE-----";

        int firstIdx = cert.indexOf(begin);
        int secondIdx = cert.indexOf(end);

        // Both markers must be present with BEGIN before END. Otherwise the input is returned
        // unchanged.
        if (firstIdx >= 0 && secondIdx >= 0 && firstIdx < secondIdx)
        {
            String body = cert.substring(firstIdx + begin.length(), secondIdx);
            // All whitespace is removed, so "-----BEGIN CERTIFICATE-----\nAB CD\n-----END
            // CERTIFICATE-----" gives "ABCD".
            return body.replaceAll("\\s+", "");
        }

        return cert;
    }

    /**
     * Build the data required to sign with the provided private key.
     *
     * @param config The connection properties.
     * @return The 100 byte array data to sign. Unless the test mode is on, the first 8 bytes are the timestamp and the remaining 92 are random bytes;
     *         otherwise all bytes are zero.
     */
    private byte[] buildSignatureSeed(Properties2 config)
    {
        // Always 100 bytes. In test mode the array is returned as allocated.
        byte[] result = new byte[100];

        if (!PropertyHelper.isTestMode((ConnectionSettings2) config))
        {
            // Seconds since the epoch, not milliseconds.
            long timestamp = System.currentTimeMillis() / 1000L;
            // Writes the 64-bit value big-endian into bytes 0 to 7. For example, 0x0102 leaves
            // result[6] = 0x01 and result[7] = 0x02.
            for (int c = 7; c >= 0; --c)
            {
                result[c] = (byte)(timestamp & 0xFF);
                // Unsigned shift, so no sign bits are carried into the higher bytes.
                timestamp >>>= 8;
            }

            // 92 bytes fill offsets 8 to 99 exactly. A different count would overrun the array or
            // leave a zero tail.
            byte[] signature = PropertyHelper.randomBytes(92);
            System.arraycopy(signature, 0, result, 8, signature.length);
        }

        return result;
    }

    /**
     * Sign raw data with a private key.
     *
     * @param data The raw data.
     * @param privKey The private key.
     * @return The signed data.
     * @throws CatalogException If any exception occurs when trying to sign the data.
     */
    private byte[] signData(byte[] data, String privKey) throws CatalogException
    {
        try
        {
            // Any signing failure below is wrapped with the cause's message.
            Signer s = new Signer(null, new Object());

            s.setHashAlgorithm(0x04);

            s.setKey(privKey);
            s.setInputBytes(data);
            s.doSign();

            return s.getSignature();
        }
        catch (Exception e)
        {
            throw ExceptionHelper.wrap(e, "Failed to sign data during certificate authentication. {0}", ConfigUtils.getMessage(e));
        }
    }

    /**
     * Builds an encoded payload in JSON format. The appropriate header is included so it can be recognized/parsed correctly.
     *
     * @param encodedData The initial encoded JSON data.
     * @param encodedSignedData The signature of the initial data.
     * @return A JSON string representation of the data.
     * @throws CatalogException If any state problem occurs when trying to to build the payload.
     */
    private String buildEncodedPayload(String encodedData, String encodedSignedData) throws CatalogException
    {

        JsonBuilder builder = new JsonBuilder();
        // The format tag is sent as a string field next to the data and signature.
        builder.set("/json/encodedDataFormat", "v2", JsonValueType.STRING);
        builder.set("/json/encodedData", encodedData, JsonValueType.STRING);

        builder.set("/json/encodedSignedData", encodedSignedData, JsonValueType.STRING);

        return builder.toString();
    }

}
