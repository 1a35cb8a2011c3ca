package com.zenrivio.apps.easmail;

public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to read messages.
         */
        public static final String READ_MESSAGES="com.zenrivio.apps.easmail.permission.READ_MESSAGES";
        /**
        * Allows an application to remotely control eas.
        */
        public static final String REMOTE_CONTROL="com.zenrivio.apps.easmail.permission.REMOTE_CONTROL";
        /**
        * Allows an application to delete messages.
        */
        public static final String DELETE_MESSAGES="com.zenrivio.apps.easmail.permission.DELETE_MESSAGES";
        /**
        * Allows an application to allow firewall pop up by sending an intent.
        */
        public static final String SC_FIREWALL="com.zenrivio.apps.easmail.permission.SC_FIREWALL";
       /**
         * Allows an application to read attachment.
         */
        public static final String READ_ATTACHMENT="com.zenrivio.apps.easmail.permission.READ_ATTACHMENT";

        public static final String ACCESS_EMM="com.zenrivio.apps.easmail.permission.ACCESS_EMM";
        
    }
}
