package com.obvanix.app.account.util;

import com.obvanix.app.account.base.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Masks sensitive words in chat text. The words come from asset files (one word per line, UTF-8),
 * loaded into a character tree at start-up; each word found is replaced by the mask once per
 * character. With MATCH_TYPE_MIN the shortest word at a position is masked, with MATCH_TYPE_MAX the
 * longest.
 */
public class SensitivewordFilter {

    public static final int MATCH_TYPE_MIN = 1;
    public static final int MATCH_TYPE_MAX = 2;

    private static final SensitivewordFilter INSTANCE = new SensitivewordFilter();

    private final List<String> mAssetPaths = new ArrayList<>();
    /** Root of the tree: each node maps a character to the next node and marks where a word ends. */
    private volatile Map<Character, Node> mRoot = new HashMap<>();

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    public static SensitivewordFilter getInstance() {
        return INSTANCE;
    }

    public synchronized void addSensitiveWordsAssetsPath(String path) {
        mAssetPaths.add(path);
    }

    /** Reads the word lists added so far; a list that cannot be read is skipped. */
    public void initWords() {
        Map<Character, Node> root = new HashMap<>();
        List<String> paths;
        synchronized (this) {
            paths = new ArrayList<>(mAssetPaths);
        }
        for (String path : paths) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    BaseApplication.getInstance().getAssets().open(path), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    addWord(root, line.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mRoot = root;
    }

    private static void addWord(Map<Character, Node> root, String word) {
        if (word.isEmpty()) return;
        Map<Character, Node> level = root;
        Node node = null;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            node = level.get(c);
            if (node == null) {
                node = new Node();
                level.put(c, node);
            }
            level = node.next;
        }
        node.end = true;
    }

    /** Length of the word starting at begin (by matchType), 0 when none starts there. */
    private int matchLength(String txt, int begin, int matchType) {
        Map<Character, Node> level = mRoot;
        int found = 0;
        for (int i = begin; i < txt.length(); i++) {
            Node node = level.get(txt.charAt(i));
            if (node == null) break;
            if (node.end) {
                found = i - begin + 1;
                if (matchType == MATCH_TYPE_MIN) break;
            }
            level = node.next;
        }
        return found;
    }

    /** txt with every sensitive word replaced, character by character, by replaceChar. */
    public String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
        StringBuilder out = new StringBuilder(txt.length());
        int i = 0;
        while (i < txt.length()) {
            int len = matchLength(txt, i, matchType);
            if (len > 0) {
                for (int k = 0; k < len; k++) out.append(replaceChar);
                i += len;
            } else {
                out.append(txt.charAt(i));
                i++;
            }
        }
        return out.toString();
    }
}
