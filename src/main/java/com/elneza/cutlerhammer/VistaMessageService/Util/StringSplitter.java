package com.elneza.cutlerhammer.VistaMessageService.Util;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * This class contains all methods required for splitting a given string into tokens.
 * <br><br>
 * This class is similar to the Java API class java.util.StringTokenizer
 * except that this class implements multiple separators.
 * <br><br>
 * Typically, this class is used to parse a string into tokens delimited by
 * one or multiple separators.
 *
 * @see java.util.StringTokenizer
 * @see java.lang.String
 * @see java.util.ArrayList
 *
 **/
public class StringSplitter {

    //////////////////////////////////////////
    ///
    /// Member Data
    ///
    //////////////////////////////////////////


    private boolean              returnSeparators = false;
    /**
     * The constructors set neither this field nor returnSeparators. Tokens are computed once at
     * construction, and the setters do not recompute them.
     */
    private String               stringToSplit    = null;
    /**
     * Tokens are consumed from the front by nextToken, so countTokens reports only those still
     * remaining.
     */
    private ArrayList            tokens           = null;

    //////////////////////////////////////////
    ///
    /// Constructors
    ///
    //////////////////////////////////////////

     /**
     * Constructor.
     *
     * @param   aDelim the delimiter used for splitting the string, not null or empty string
     * @param   aString the string to be split, not null
     */
    public StringSplitter(String aString, String aDelim) {
        // A single delimiter is wrapped in a one-element array so every constructor shares
        // splitString.
        setTokens(splitString(aString, new String[]{aDelim}, false));
    }

     /**
     * Constructor.
     *
     * @param   aDelim the delimiter used for splitting the string, not null or empty string
     * @param   aString the string to be split, not null
     * @param   aReturnSeparatorsFlag boolean value where TRUE indicates that the
     *                                 separators are returned as separate tokens
     */
    public StringSplitter(String aString, String aDelim, boolean aReturnSeparatorsFlag) {
        setTokens(splitString(aString, new String[]{aDelim}, aReturnSeparatorsFlag));
    }

     /**
     * Constructor.
     *
     * @param   aSeparatorCollection the collection of separators used for splitting the string, not null
     * @param   aString the string to be split, not null
     */
    public StringSplitter(String aString, String[] aSeparatorCollection) {
        setTokens(splitString(aString, aSeparatorCollection, false));
    }

     /**
     * Constructor.
     *
     * @param   aString the string to be split, not null
     * @param   aSeparatorCollection the collection of separators used for splitting the string, not null
     * @param   aReturnSeparatorsFlag boolean value where TRUE indicates that the
     *                                 separators are returned as separate tokens
     */
    public StringSplitter(String aString, String[] aSeparatorCollection, boolean aReturnSeparatorsFlag) {
        setTokens(splitString(aString, aSeparatorCollection, aReturnSeparatorsFlag));
    }

    //////////////////////////////////////////
    ///
    /// Public Methods
    ///
    //////////////////////////////////////////

     /**
     * Calculates the number of times that this tokenizer's
     * <code>nextToken</code> method can be called before it generates an exception
     *
     * @return  Returns the number of tokens remaining
     */
    public int countTokens() {
        return getTokens().size();
    }

     /**
     * Tests if there are more tokens available.
     * @return  <code>true</code> if there are more tokens;
     */
    public boolean hasMoreTokens() {
        return countTokens() > 0 ? true : false;
    }

     /**
     * Returns the next token from this string tokenizer.
     * @return     the next token from this string tokenizer.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     */
    public String nextToken() throws NoSuchElementException {
        if (hasMoreTokens()) {
            String token = (String) getTokens().get(0);
            // Removing index 0 shifts the remaining elements, so each call costs time in
            // proportion to the tokens left.
            getTokens().remove(0);
            return token;
        } else {
            throw new NoSuchElementException();
        }
    }

    //////////////////////////////////////////
    ///
    /// Private Methods
    ///
    //////////////////////////////////////////

     /**
     * Splits the string into tokens at each occurrence of any of the separators.
     * @param   aString the string to be split, not null
     * @param   aSeparatorCollection the collection of separators used for splitting the string, not null
     * @param   aReturnSeparatorsFlag boolean value where TRUE indicates that the
     *                                 separators are returned as separate tokens
     * @return     the list of tokens
     */
    private ArrayList splitString(String aString, String[] aSeparatorCollection, boolean aReturnSeparatorsFlag) {
        // Example: "a,b;;c" with {",", ";"} gives "a", "b", "", "c". With the separators flag it
        // gives "a", ",", "b", ";", "", ";", "c".
        ArrayList myTokens = new ArrayList();
        String token = null;
        Separator separator = null;

        int begin = -1;
        int end = -1;

        separator = findFirstSeparatorInString(aString, aSeparatorCollection);

        // There is always at least one token. Empty input yields one empty token, and adjacent
        // separators yield empty tokens between them.
        while (separator.getIndex() > -1) {
            begin = 0;
            end = separator.getIndex();

            token = aString.substring(begin, end);
            myTokens.add(token);

            if (aReturnSeparatorsFlag) {
                // Index and length are relative to the remaining string, which is also the string
                // being cut here.
                begin = separator.getIndex();
                end = separator.getIndex() + separator.getValue().length();

                token = aString.substring(begin, end);
                myTokens.add(token);
            }

            // The consumed prefix is dropped. An empty separator is found at index 0 and consumes
            // nothing, so the loop would never end; separators must be non-empty.
            aString = aString.substring(separator.getIndex() + separator.getValue().length());
            separator = findFirstSeparatorInString(aString, aSeparatorCollection);
        }

        myTokens.add(aString);
        return myTokens;
    }

     /**
     * Finds the separator that occurs first in the string.
     * @param   aString the string to be searched, not null
     * @param   aSeparatorCollection the collection of separators to look for, not null
     * @return     the first separator and its index, or an index of -1 if none is found
     */
    private Separator findFirstSeparatorInString(String aString, String[] aSeparatorCollection) {
        // The string length is the "not found" sentinel, because any real match lies below it.
        int firstSeparatorIndex = aString.length();
        int currentIndex = -1;
        String firstSeparatorValue = null;

        for (int i = 0; i < aSeparatorCollection.length; i++) {
            currentIndex = aString.indexOf(aSeparatorCollection[i]);

            // Strict less-than means that when two separators match at the same index, the earlier
            // one in the array wins. For example, {"=", "=="} on "a==b" gives "a", "", "b".
            if ((currentIndex < firstSeparatorIndex) && (currentIndex > -1)) {
                firstSeparatorIndex = currentIndex;
                firstSeparatorValue = aSeparatorCollection[i];
            }
        }

        // The sentinel was never lowered, so nothing matched; the caller sees index -1 with a null
        // value.
        if (firstSeparatorIndex == aString.length()) {
            firstSeparatorIndex = -1;
        }

        return new Separator(firstSeparatorIndex, firstSeparatorValue);
    }

    //////////////////////////////////////////
    ///
    /// Get Methods
    ///
    //////////////////////////////////////////

     /**
     * Returns the value of the returnSeparators attribute.
     * @return     the value of the returnSeparators attribute.
     */
    public boolean getReturnSeparators() {
        return returnSeparators;
    }

    /**
     * Returns the internal String object held by the receiver.
     * @return     the internal String object held by the receiver.
     */
    public String getStringToSplit() {
        return stringToSplit;
    }

    /**
     * Returns the internal tokens collection held by the receiver.
     * @return     the value of the tokens attribute.
     */
    private ArrayList getTokens() {
        return tokens;
    }

    //////////////////////////////////////////
    ///
    /// Set Methods
    ///
    //////////////////////////////////////////

    /**
     * Sets members attribute returnSeparators.  Default value is false.
     */
    public void setReturnSeparators(boolean aReturnSeparators) {
        returnSeparators = aReturnSeparators;
    }

    /**
     * Sets members attribute stringToSplit.
     */
    public void setStringToSplit(String aStringToSplit) {
        stringToSplit = aStringToSplit;
    }

    /**
     * Sets members attribute tokens.
     */
    private void setTokens(ArrayList aTokens) {
        tokens = aTokens;
    }

    //////////////////////////////////////////
    ///
    /// Innner Class
    ///
    //////////////////////////////////////////

    private static class Separator {

        //////////////////////////////////////////
        ///
        /// Member Data
        ///
        //////////////////////////////////////////

        int index = -1;
        String value = null;

        //////////////////////////////////////////
        ///
        /// Constructors
        ///
        //////////////////////////////////////////

        /**
         * Constructor.
         *
         * @param anIndex the position of the separator in the string
         * @param aValue the separator found
         */
        private Separator(int anIndex, String aValue) {
            // The index is relative to the string searched, not to the original input.
            index = anIndex;
            value = aValue;
        }

        //////////////////////////////////////////
        ///
        /// Get Methods
        ///
        //////////////////////////////////////////

        /**
         * Returns the value of the index member.
         * @return     the value of the index attribute.
         */
        public int getIndex() {
            return index;
        }

        /**
         * Returns the value of the value member.
         * @return     the value of the value attribute.
         */
        public String getValue() {
            return value;
        }
    }
}
