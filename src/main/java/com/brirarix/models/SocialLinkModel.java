package com.brirarix.models;

/**
 * The social links, in the order the server sends them.
 */
public class SocialLinkModel {
    private Link[] result;

    public Link[] getResult() {
        return result;
    }

    public static class Link {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
