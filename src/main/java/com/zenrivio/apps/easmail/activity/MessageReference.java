/*
 * Carries the identity of one message between screens as a Parcelable. writeToParcel writes the
 * four strings in field order, and CREATOR reads them back in that same order through the
 * four-argument constructor. Equality and hashing ignore folderName, so a reference is matched by
 * its account, folder server id and uid.
 */
package com.zenrivio.apps.easmail.activity;

import android.os.Parcel;
import android.os.Parcelable;

/** Names one message: its account, the folder it is in (name and server id) and its uid. */
public class MessageReference implements Parcelable {
    public String accountUuid;
    public String folderName;
    public String folderServerId;
    public String uid;

    public MessageReference() {
    }

    public MessageReference(String accountUuid, String folderName, String folderServerId, String uid) {
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.folderServerId = folderServerId;
        this.uid = uid;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the reads in createFromParcel; reordering either side would put
     * each string into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeString(folderName);
        dest.writeString(folderServerId);
        dest.writeString(uid);
    }

    public static final Parcelable.Creator<MessageReference> CREATOR = new Parcelable.Creator<MessageReference>() {
        public MessageReference createFromParcel(Parcel source) {
            return new MessageReference(source.readString(), source.readString(), source.readString(),
                    source.readString());
        }

        public MessageReference[] newArray(int size) {
            return new MessageReference[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageReference)) {
            return false;
        }
        MessageReference r = (MessageReference) o;
        // folderName is not compared, so two references that differ only in it are equal.
        return eq(accountUuid, r.accountUuid) && eq(folderServerId, r.folderServerId) && eq(uid, r.uid);
    }

    /**
     * Null-safe comparison where two nulls count as equal.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Uses only fields that equals also compares, so equal references always hash alike;
     * accountUuid is left out of the hash.
     */
    @Override
    public int hashCode() {
        return (uid == null ? 0 : uid.hashCode()) * 31 + (folderServerId == null ? 0 : folderServerId.hashCode());
    }
}
