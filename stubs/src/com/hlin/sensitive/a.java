// Stand-in for the obfuscated sensitive-word filter com.hlin.sensitive.a (not served): finds the given words in a text, longest match first.
package com.hlin.sensitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class a {
    private final List<String> words = new ArrayList<>();
    private final String split;

    /** words: the sensitive words joined by split. */
    public a(String words, String split) {
        this.split = split == null ? "" : split;
        if (words != null) {
            for (String word : this.split.isEmpty() ? new String[]{words} : words.split(Pattern.quote(this.split))) {
                if (!word.isEmpty()) {
                    this.words.add(word);
                }
            }
        }
    }

    /** The sensitive words found in text, in order of appearance, joined by the split string; "" when none. */
    public String a(String text) {
        List<String> found = new ArrayList<>();
        if (text != null) {
            int n = 0;
            while (n < text.length()) {
                String longest = null;
                for (String word : words) {
                    if (text.startsWith(word, n) && (longest == null || word.length() > longest.length())) {
                        longest = word;
                    }
                }
                if (longest != null) {
                    found.add(longest);
                    n += longest.length();
                } else {
                    n++;
                }
            }
        }
        return String.join(split, found);
    }

    /** The distinct words of a result of a(), joined by split. */
    public String b(String found, String split) {
        return c(found, "", split);
    }

    /** The distinct words of two results of a(), joined by split. */
    public String c(String first, String second, String split) {
        Set<String> all = new LinkedHashSet<>();
        for (String part : new String[]{first, second}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String word : this.split.isEmpty() ? new String[]{part} : part.split(Pattern.quote(this.split))) {
                if (!word.isEmpty()) {
                    all.add(word);
                }
            }
        }
        return String.join(split == null ? "" : split, all);
    }
}
