/*
 * Parsing and running happen in one execute call here, whereas Brigadier's execute(String, S)
 * first builds ParseResults through parse and then executes them.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Brigadier's dispatcher: parses a command word by word down the tree (only the
 * nodes whose requirement the source meets), range-checks arguments, runs the command, and lists
 * the completions for a partly typed command.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            node = parseChild(node, reader, context, source);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }

    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, CommandContext<S> context, S source)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Children are tried in list order and the first that reads a whole word wins; Brigadier
        // instead tries only a literal child that matches the word, and otherwise all argument
        // children, keeping the best parse.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                if (child.isLiteral()) {
                    if (!reader.readUnquotedString().equals(child.getName())) continue;
                } else {
                    context.putArgument(child.getName(), child.getType().parse(reader));
                }
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            if (!reader.canRead() || reader.peek() == ' ') return child;
            error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        }
        reader.setCursor(start);
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
    }

    /** The completions for the last, partly typed word of {@code input}. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int wordStart = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, Math.max(0, wordStart - 1)));
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (wordStart > 0 && reader.canRead()) {
            if (node != root) reader.skip();
            node = parseChild(node, reader, context, source);
        }
        String typed = input.substring(wordStart);
        List<String> all = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, wordStart);
            if (child.isLiteral()) {
                // The prefix match here is case-sensitive; Brigadier lowercases both the literal
                // and the typed text.
                if (child.getName().startsWith(typed)) all.add(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                all.addAll(child.getCustomSuggestions().getSuggestions(context, builder).join().getList());
            } else {
                all.addAll(child.getType().listSuggestions(context, builder).join().getList());
            }
        }
        return new Suggestions(all);
    }
}
