// Stand-in for the Baidu OCR SDK's OCR (not served, a server): a token is always granted, and an ID card is "read"
// from a text file beside the picture (same path + ".txt", lines key=value with the keys name, idNumber, signDate,
// expiryDate); with no such file recognition fails with an OCRError. Answers come on the main looper.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class OCR {
    private static final OCR instance = new OCR();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OCR getInstance() {
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new AccessToken("local"));
            }
        });
    }

    /** 没有本地质量控制 */
    public String getLicense() {
        return "";
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        File file = new File(params.getImageFile().getPath() + ".txt");
        final Map<String, Word> words = new HashMap<>();
        OCRError error = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int i = line.indexOf('=');
                if (i > 0) {
                    words.put(line.substring(0, i).trim(), new Word(line.substring(i + 1).trim()));
                }
            }
            reader.close();
        } catch (IOException e) {
            error = new OCRError("no words for " + params.getImageFile() + ": " + e.getMessage());
        }
        final OCRError ocrError = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ocrError != null) {
                    listener.onError(ocrError);
                } else {
                    listener.onResult(new IDCardResult(words.get("name"), words.get("idNumber"),
                            words.get("signDate"), words.get("expiryDate")));
                }
            }
        });
    }
}
