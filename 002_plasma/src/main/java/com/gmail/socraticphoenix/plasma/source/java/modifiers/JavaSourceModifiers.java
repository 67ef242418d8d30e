/*
 * Lists modifier and type-kind keywords, each paired with the exact text used to write it, such as
 * "@interface" for AT_INTERFACE.
 */
package com.gmail.socraticphoenix.plasma.source.java.modifiers;

public enum JavaSourceModifiers {
    ABSTRACT("abstract"),
    CLASS("class"),
    ENUM("enum"),
    INTERFACE("interface"),
    AT_INTERFACE("@interface"),
    PRIVATE("private"),
    PROTECTED("protected"),
    PUBLIC("public"),
    STRICTFP("strictfp"),
    STATIC("static"),
    FINAL("final");

    private String textRep;

    private JavaSourceModifiers(String textRep) {
        this.textRep = textRep;
    }

    public String getTextRep() {
        return this.textRep;
    }

}
