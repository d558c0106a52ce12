// Replacement for the APK signer ApkOperate calls, on apksig.
package com.othersign;

import com.android.apksig.ApkSigner;
import java.io.*;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.*;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

public class SignApk {

    public static boolean signApkMain(String[] args) {
        try (var in = new FileInputStream(args[0])) {
            var cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            var key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
                    .generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(new File(args[1]).toPath())));
            var signer = new ApkSigner.SignerConfig.Builder("CERT", key, List.of(cert)).build();
            new ApkSigner.Builder(List.of(signer)).setInputApk(new File(args[2])).setOutputApk(new File(args[3])).build().sign();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
