package com.github.bean.model;

import java.util.List;

/**
 * The hot-search answer: the words searched most.
 */
public class HotSearch {
    /**
     * The field name is the JSON key; renaming it breaks parsing.
     */
    public List<String> hot_words;
}
