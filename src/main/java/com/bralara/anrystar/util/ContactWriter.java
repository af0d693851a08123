/*
 * Builds a contact in the Android contacts provider one row at a time. insertRawContact adds an
 * empty raw contact and returns its new ID. Each other method inserts one Data row tied to that ID
 * through RAW_CONTACT_ID and tagged with a MIME type that says which field it holds. Calls
 * therefore start with insertRawContact, and its returned ID is passed to the rest.
 */
package com.bralara.anrystar.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

/**
 * 联系人写入操作
 * 
 */
public class ContactWriter {
    /**
     * 插入一个空的RawContact, 然后返回一个插入的Id
     */
    public static long insertRawContact(Context context) {
        ContentValues values = new ContentValues();
        // Empty values let the provider fill in defaults. The new ID is parsed from the last path
        // segment of the returned URI.
        Uri rawContact = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
        return ContentUris.parseId(rawContact);
    }

    /**
     * 插入联系人名称数据
     */
    public static void insertName(Context context, long id, String name) {
        Log.d("cflg","name"+name);
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        // DATA1 of a structured-name row is the display name, which ContactReader.getNameAndId
        // reads back.
        values.put(Data.DATA1, name);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    /**
     * 插入联系电话
     */
    public static void insertPhone(Context context, long id, int phoneType, String number) {
        Log.d("cflg","number======"+number);
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        // phoneType is stored as Phone.TYPE, which ContactReader.getPhones later uses as the map
        // key for this number.
        values.put(Phone.TYPE, phoneType);
        values.put(Phone.NUMBER, number);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    public static void insertNote(Context context, long id, String note) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
        // Note.NOTE is the DATA1 column, so ContactReader.getNote reads this text back as element
        // 1.
        values.put(Note.NOTE, note);
        Log.d("cflg", "note---------" + note);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    public static void insertOrganization(Context context, long id, String organization) {
        Log.d("cflg", "company---------" + organization);
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
        // Organization.DATA maps to DATA1, where ContactReader.getOrganization reads the company
        // text.
        values.put(Organization.DATA, organization);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    public static void insertAddress(Context context, long id, String address) {
        Log.d("cflg", "address---------" + address);
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        // This custom MIME type, not StructuredPostal's, is what ContactReader.getAddress queries
        // for, so the two must change together.
        values.put(Data.MIMETYPE, "vnd.android.cursor.item/contact_address");
        values.put(StructuredPostal.DATA, address);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    public static void insertPhoto(Context context, long id, Bitmap photo) {
        // ImageUtils.toBytes turns the bitmap into bytes, which are stored in DATA15, the column
        // photo rows use for their image.
        byte[] bytes = ImageUtils.toBytes(photo);
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.DATA15, bytes);
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        context.getContentResolver().insert(Data.CONTENT_URI, values);
    }

}
