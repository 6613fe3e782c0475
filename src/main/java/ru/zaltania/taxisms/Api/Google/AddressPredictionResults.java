/*
 * Shape of a Places autocomplete reply: a status string and a list of predictions. Each prediction
 * carries its full description, the place_id that PlaceDetailsLookupTask takes, the text split
 * into terms, and the matched spans.
 */
package ru.zaltania.taxisms.Api.Google;

import java.util.ArrayList;

public class AddressPredictionResults
{
    public String status;
    public ArrayList<Result> predictions;

    public class Result
    {
        public String description;
        public String id;
        public ArrayList<MatchedSubstring> matched_substrings;
        public String place_id;
        public String reference;
        public ArrayList<Term> terms;
        public ArrayList<String> types;
    }

    public class MatchedSubstring
    {
        public int length;
        public int offset;
    }

    public class Term
    {
        public int offset;
        public String value;
    }
}
