// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo; no registry serves it, its renderer is native): opens a PDF and counts its pages; draws nothing.
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a PDF file: one that is missing or does not start with %PDF throws. The page count is the
 * largest /Count of the page tree, or else the number of page objects, as far as the file shows
 * them uncompressed (0 when it shows none). The pages themselves are not rendered.
 */
public class MuPDFCore {

    private static final Pattern TREE_COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private final int mPages;

    public MuPDFCore(Context context, String filename) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(filename).toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF: " + filename);
        }
        int pages = 0;
        Matcher tree = TREE_COUNT.matcher(text);
        while (tree.find()) {
            pages = Math.max(pages, Integer.parseInt(tree.group(1) != null ? tree.group(1) : tree.group(2)));
        }
        if (pages == 0) {
            Matcher page = PAGE.matcher(text);
            while (page.find()) {
                pages++;
            }
        }
        mPages = pages;
    }

    public int countPages() {
        return mPages;
    }

    /** Closes the document. The file was read whole when opening and nothing stays open, so there is nothing to free. */
    public synchronized void onDestroy() {
    }
}
