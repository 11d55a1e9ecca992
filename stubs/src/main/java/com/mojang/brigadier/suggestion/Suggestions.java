package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Brigadier: the completions offered for the text being typed. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    public List<String> getList() { return list; }
}
