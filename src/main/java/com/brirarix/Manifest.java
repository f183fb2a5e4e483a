package com.brirarix;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name as declared for the application package.
     */
    public final static class permission {
        public static final String C2D_MESSAGE="com.kettleworx.cloudzillr.permission.C2D_MESSAGE";
    }
}
