/*
 * Static factory entry point for building generated Java source. It creates file, block,
 * statement, method, constructor, anonymous-class and type-definition builders. The control-flow
 * helpers only compose the block's header text and delegate to block(String). The four definition
 * factories differ only in the definition class token they pass to JavaSourceDefinitionBuilder.
 */
package com.gmail.socraticphoenix.plasma.source.java;

import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceAnnotationBuilder;
import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceAnonymousBuilder;
import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceBlockBuilder;
import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceConstructorBuilder;
import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceDefinitionBuilder;
import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceMethodBuilder;
import com.gmail.socraticphoenix.plasma.source.java.builders.JavaSourceStatementBuilder;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceAnnotationDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceEnumDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceInterfaceDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.definition.JavaSourceTypeDefinition;
import com.gmail.socraticphoenix.plasma.source.java.model.statement.JavaSourceStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JavaSources {

    /**
     * The varargs are copied into a new ArrayList, so later changes to that array do not reach the
     * file; passing no others gives a file with only the main definition.
     */
    public static JavaSourceFile file(JavaSourceDefinition definition, JavaSourceDefinition... others) {
        List<JavaSourceDefinition> definitionList = new ArrayList<>();
        Collections.addAll(definitionList, others);
        return new JavaSourceFile(definition, definitionList);
    }

    public static JavaSourceBlockBuilder block() {
        return new JavaSourceBlockBuilder();
    }

    /**
     * The leading statement becomes the block's header text, which all the control-flow helpers
     * below rely on.
     */
    public static JavaSourceBlockBuilder block(String leadingStatement) {
        JavaSourceBlockBuilder blockBuilder = block();
        blockBuilder.setStatement(leadingStatement);
        return blockBuilder;
    }

    public static JavaSourceAnnotationBuilder annotation() {
        return new JavaSourceAnnotationBuilder();
    }

    public static JavaSourceBlockBuilder ifStatement(String check) {
        // The check is inserted verbatim, with no parsing or escaping. Example: "x > 0" gives the
        // header "if (x > 0)". A null check throws NullPointerException from String.concat.
        return block("if (".concat(check).concat(")"));
    }

    public static JavaSourceBlockBuilder whileStatement(String check) {
        return block("while (".concat(check).concat(")"));
    }

    public static JavaSourceBlockBuilder staticBlock() {
        // A "static" header yields a static initializer block.
        return block("static");
    }


    public static JavaSourceBlockBuilder forStatement(String initial, String check, String iter) {
        // Example: ("int i = 0", "i < n", "i++") gives the header "for (int i = 0; i < n; i++)";
        // each part is inserted verbatim.
        return block("for (".concat(initial).concat("; ").concat(check).concat("; ").concat(iter).concat(")"));
    }

    public static JavaSourceBlockBuilder enhancedForStatement(String var, String holder) {
        // Example: ("String s", "list") gives the header "for (String s : list)".
        return block("for (".concat(var).concat(" : ").concat(holder).concat(")"));
    }


    /**
     * Returns a builder for a statement; statement(String) below makes a finished statement
     * directly from its text.
     */
    public static JavaSourceStatementBuilder statement() {
        return new JavaSourceStatementBuilder();
    }


    public static JavaSourceMethodBuilder method(String name) {
        return new JavaSourceMethodBuilder(name);
    }

    public static JavaSourceConstructorBuilder constructor() {
        return new JavaSourceConstructorBuilder();
    }

    public static JavaSourceAnonymousBuilder anonymousClass() {
        return new JavaSourceAnonymousBuilder();
    }

    public static JavaSourceDefinitionBuilder<JavaSourceTypeDefinition> typeDef(String name) {
        // The class token tells the shared builder which kind of definition to produce; enumDef,
        // interfaceDef and annotationDef follow the same pattern.
        return new JavaSourceDefinitionBuilder<>(name, JavaSourceTypeDefinition.class);
    }

    public static JavaSourceDefinitionBuilder<JavaSourceEnumDefinition> enumDef(String name) {
        return new JavaSourceDefinitionBuilder<>(name, JavaSourceEnumDefinition.class);
    }

    public static JavaSourceDefinitionBuilder<JavaSourceInterfaceDefinition> interfaceDef(String name) {
        return new JavaSourceDefinitionBuilder<>(name, JavaSourceInterfaceDefinition.class);
    }

    public static JavaSourceDefinitionBuilder<JavaSourceAnnotationDefinition> annotationDef(String name) {
        return new JavaSourceDefinitionBuilder<>(name, JavaSourceAnnotationDefinition.class);
    }

    public static JavaSourceStatement statement(String content) {
        // A fresh empty list is passed as the second constructor argument, so no two statements
        // share one list.
        return new JavaSourceStatement(content, new ArrayList<>());
    }

}
