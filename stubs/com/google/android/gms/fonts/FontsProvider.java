// Stand-in for the downloadable-fonts provider of Google Play services (authority
// com.google.android.gms.fonts, package com.google.android.gms), which is not on this machine.
// It answers the FontsContract query of FontsContractCompat.requestFont (selection "query = ?",
// the family name) with one regular font: a copy of a font this machine has (DejaVu Serif),
// stored under the requested name, served through openFile. The test or run that hosts it
// registers it under AUTHORITY in a package PACKAGE that reports the certificate CERT, which the
// app's com_google_android_gms_fonts_certs array lists as the stand-in's entry.
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FontsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.google.android.gms.fonts";
    public static final String PACKAGE = "com.google.android.gms";
    /** The machine font every family is served from. */
    public static final String SOURCE = "/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf";
    /** Self-signed certificate (DER, Base64) of the stand-in package. */
    public static final String CERT = "MIIDKTCCAhGgAwIBAgIIGhBo7MDOlJowDQYJKoZIhvcNAQELBQAwQjEOMAwGA1UEChMFTG9jYWwxDjAMBgNVBAsTBVRlc3RzMSAwHgYDVQQDExdGb250cyBwcm92aWRlciBzdGFuZC1pbjAgFw0yNjEyMTYwMzIxMTZaGA8yMTI2MTEyMjAzMjExNlowQjEOMAwGA1UEChMFTG9jYWwxDjAMBgNVBAsTBVRlc3RzMSAwHgYDVQQDExdGb250cyBwcm92aWRlciBzdGFuZC1pbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAJgWQ3pTLrzeN14NhU5pZ/9+HcNBW2PleUmxyPCGTwloJvSYJR11JLDJhwEmrnZ1UMbJpq3ukwWBnG9LzSjMcqNFuqr5jS+NdyvGDsaLc/Da8TcqyiiWZaQxF2YNp0R9HzNwtHEHINMMiCqvTc/VxGpptePwXGnWfwx9JlEfxOLt/ptrLVgDy+V6AtesGstwZnur5Ua28AH+LdKm7vpt9N0hEBHS1jSyxqz6iV0ub3UjUhxCIUGgmLJGy8s06aGuS5xTBG5Ofi0LDGJQY6TC6te+4hNBtiAHgt284RWjU9pD4bpFYZkieQbUGzKfpHn9UGFas5XnJNRtJ/OlFjHs/+MCAwEAAaMhMB8wHQYDVR0OBBYEFCwfwEAuivRYWIru07f/UlcPo680MA0GCSqGSIb3DQEBCwUAA4IBAQArDFRydAFdroE7pGm6VfLxmJyPwUltc/pyx3PjfvTuzriTNzA/TUjtaMfu7BMOFENFFqHqdp83JQo4ncC506rNVpKnFiKsG5sAIjhsjFSDzW0+AWpL3nGn2TNcPWfy0kT/jUk23qljV6TWLc5aOPeo1G9YI6Io2r9TLbTSXZ6uvQ0+btisIF9OrFRBfNFH253dF4F6CHD49xIOUSI4+WvmjSsIaMPrboVIyZ1Z2N7saQKOcRu7RlLKGO3grXeBiTMUPG5QaI2a13/nOJytZdwslfQiW6tPd8uwd09OhSKeENTO7eMQIpOXuWO1NjPHLFo6eejA/onAFcGE00doCDUL";

    private final List<String> names = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first selection argument is read; the URI, projection, selection text and sort
        // order are ignored, and every name found is answered as weight 400, upright, with no
        // variation settings.
        MatrixCursor cursor = new MatrixCursor(new String[]{FontsContract.Columns._ID, FontsContract.Columns.FILE_ID,
                FontsContract.Columns.TTC_INDEX, FontsContract.Columns.VARIATION_SETTINGS, FontsContract.Columns.WEIGHT,
                FontsContract.Columns.ITALIC, FontsContract.Columns.RESULT_CODE});
        String name = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
        if (name == null || name.isEmpty()) {
            cursor.addRow(new Object[]{0, 0, 0, null, 400, 0, FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND});
            return cursor;
        }
        // The file id is the name's index in names, given on its first request and kept while this
        // provider object lives, so asking for "A", then "B", then "A" again gives ids 0, 1 and 0.
        synchronized (names) {
            if (!names.contains(name)) names.add(name);
            int id = names.indexOf(name);
            cursor.addRow(new Object[]{id, id, 0, null, 400, 0, FontsContract.Columns.RESULT_CODE_OK});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name;
        synchronized (names) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            if (id < 0 || id >= names.size()) throw new FileNotFoundException(uri.toString());
            name = names.get(id);
        }
        // A fresh copy replaces any earlier one on every open, and the requested mode is ignored.
        File font = new File(new File(getContext().getCacheDir(), "standin-fonts"), name + ".ttf");
        try {
            font.getParentFile().mkdirs();
            Files.copy(new File(SOURCE).toPath(), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
