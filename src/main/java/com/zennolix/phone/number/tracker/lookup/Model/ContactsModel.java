package com.zennolix.phone.number.tracker.lookup.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone with its numbers and emails.
 */
public class ContactsModel {
    public String name;
    public String phone;
    public List<Email> emails = new ArrayList<>();
    public List<PhoneNumber> numbers = new ArrayList<>();

    /**
     * The contact's main number: phone when set, else the first of numbers, else "".
     */
    public String getNumber() {
        if (phone != null) {
            return phone;
        }
        return numbers.isEmpty() ? "" : numbers.get(0).number;
    }

    public static class Email {
        public String address;

        public Email(String address) {
            this.address = address;
        }
    }

    public static class PhoneNumber {
        public String number;

        public PhoneNumber(String number) {
            this.number = number;
        }
    }
}
