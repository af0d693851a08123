/*
 * Static lookups against the Android contacts provider: names by contact ID or phone number,
 * contact photos, and raw contact IDs by display name. Phone-based methods resolve a number to a
 * contact _ID through PhoneLookup's filter URI, then open that contact's photo stream.
 * getContactPhoto tries the high-resolution path first and falls back to the thumbnail path. The
 * other methods either query the Data table by CONTACT_ID and MIMETYPE or walk raw contacts one by
 * one. No state is shared between calls.
 */
package com.bralara.anrystar.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * 联系人相关的查询
 * 
 */
public class ContactQueries {

    /**
     * 通过联系人ID 获取姓名的, 非VCard数据表
     * 
     */
    public static String getContactName(Context context, long contactId) {
        // -1 marks that no name row was found. When a row is found, it is replaced by that row's
        // own _ID, not its RAW_CONTACT_ID, and it is used only as a found marker.
        long rawContactId = -1;
        String name = "";
        Cursor cr = null;
        try {
            cr = context.getContentResolver().query(Data.CONTENT_URI,
                    new String[] {
                    Data.DATA1, StructuredName._ID, android.provider.ContactsContract.Data.RAW_CONTACT_ID
                    }, android.provider.ContactsContract.Data.CONTACT_ID
                    + " = ? and " + Data.MIMETYPE
                    + " = 'vnd.android.cursor.item/name'", new String[] {
                    String.valueOf(contactId)
                    }, null);

            // Only the first name row is read, so a contact with several raw contacts yields
            // whichever row the provider returns first.
            if (cr != null && cr.getCount() > 0 && cr.moveToNext()) {
                name = cr.getString(cr.getColumnIndex(Data.DATA1));
                rawContactId = cr.getLong(cr.getColumnIndex(StructuredName._ID));
            }
        } catch (Exception e) {
            // A query failure is printed and falls through to the null return, the same as a
            // missing contact.
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        // 如果没有该联系人，返回NULL
        return rawContactId == -1 ? null : name;
    }

    /**
     * 依据号码获取联系人名
     * 
     */
    public static String getNameByPhone(Context ctx, String number) {
        // Null or empty input is returned unchanged, without any query.
        if (TextUtils.isEmpty(number)) {
            return number;
        }

        Cursor cursor = null;
        try {
            // Uri.encode keeps characters such as '+' or '#' in the number from breaking the
            // filter URI path.
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = ctx.getContentResolver().query(uri, new String[] {
                Contacts.DISPLAY_NAME
            }, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToFirst()) {
                    // On a match, the number is replaced by the display name. With no match or a
                    // failure, the caller gets the original number back.
                    number = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("什么情况的："+number);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }

    /**
     * 获取联系人头像
     */
    public static Bitmap getContactPhoto(ContentResolver resolver, String phoneNumber) {
        // The thumbnail path in getLowResPhoto is queried only when the full-size lookup yields
        // null.
        Bitmap bitmap = getHighResPhoto(resolver, phoneNumber);
        if (bitmap != null) {
            System.out.println("高清的..");
        } else {
            bitmap = getLowResPhoto(resolver, phoneNumber);
            System.out.println("返回非高清");
        }
        return bitmap;
    }

    /**
     * 获得联系人头像
     */
    public static Bitmap getHighResPhoto(ContentResolver resolver, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor phoneCursor;
        try {
            phoneCursor = resolver.query(uri, new String[] {
                PhoneLookup._ID
            }, null, null, null);
        } catch (Exception e) {
            // A failing lookup query gives null instead of propagating.
            return null;
        }
        Bitmap photo = null;
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            // contactId is the contact _ID from PhoneLookup. It is used to build
            // the Contacts URI.
            long contactId = phoneCursor.getInt(0);

            phoneCursor.close();
            try (InputStream photoDataStream = openContactPhotoStream(resolver, contactId)) {
                // A null stream and undecodable data both give a null Bitmap. An IOException from
                // closing the stream is ignored, and any photo already decoded is kept.
                photo = photoDataStream == null ? null : BitmapFactory.decodeStream(photoDataStream);
            } catch (IOException e) {
            }
        } else if (phoneCursor != null) {
            phoneCursor.close();
        }
        return photo;
    }

    public static InputStream openContactPhotoStream(ContentResolver contentResolver, long contactID) {
        InputStream stream = null;
        // Exceptions from the provider are swallowed, so callers get null both when the contact
        // has no photo and when opening fails.
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactID);
        try {
            // 这种方法可读高清头像
            stream = Contacts.openContactPhotoInputStream(contentResolver, uri, true);
        } catch (Exception e) {
        }
        return stream;
    }

    /**
     * 获得联系人头像
     */
    public static Bitmap getLowResPhoto(ContentResolver resolver, String phoneNumber) {
        // Unlike getHighResPhoto, this query is not guarded, so a provider exception reaches the
        // caller.
        Cursor phoneCursor = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber)), new String[] {
            PhoneLookup._ID
        }, null, null, null);
        Bitmap photo = null;
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            int contactId = phoneCursor.getInt(0);
            phoneCursor.close();
            // The two-argument overload opens the small photo stored in the contact's photo row,
            // not the high-resolution file.
            InputStream is = Contacts.openContactPhotoInputStream(resolver, ContentUris
                    .withAppendedId(Contacts.CONTENT_URI, contactId));
            Log.i("fenghuo", contactId + "返回头像...");
            photo = BitmapFactory.decodeStream(is);
            Log.i("fenghuo", photo + "");
        } else if (phoneCursor != null) {
            phoneCursor.close();
        }
        return photo;
    }

    /**
     * 根据姓名得到联系人的原始id
     */
    public static long getRawContactIdByName(Context activity, String contactName) {
        // The method returns -1 when no raw contact has a structured-name row whose DATA1 equals
        // contactName.
        long id = -1;
        ContentResolver resolver = activity.getContentResolver();
        Uri rawContactsUri = Uri.parse("content://com.android.contacts/raw_contacts");
        Cursor rawContactsCursor = resolver.query(rawContactsUri, new String[] {
            "_id"
        }, null, null, null);
        // One data query is issued per raw contact, so the cost grows with the size of the address
        // book.
        while (rawContactsCursor.moveToNext()) {
            long rawId = rawContactsCursor.getLong(0);
            if (rawId == -1) {
                break;
            }
            // 取得相应id的联系人的数据
            Uri dataUri = Uri.parse("content://com.android.contacts/raw_contacts/" + rawId + "/data");
            Cursor dataCursor = resolver.query(dataUri, null, null, null, null);
            // Neither loop stops at a match, so when several raw contacts share the name, the last
            // one visited wins.
            while (dataCursor.moveToNext()) {
                String data = dataCursor.getString(dataCursor.getColumnIndex("data1"));
                String type = dataCursor.getString(dataCursor.getColumnIndex("mimetype"));
                // A null contactName never matches, so the whole book is scanned and -1 is
                // returned.
                if (type.equals(StructuredName.CONTENT_ITEM_TYPE) && contactName != null
                        && contactName.equals(data)) {
                    id = rawId;
                }
            }
            dataCursor.close();
        }
        rawContactsCursor.close();
        return id;
    }

    /**
     * 直接到data表中查询联系人照片
     */
    public static Bitmap getPhotoFromData(Context context, long contactid) {
        Bitmap bitmap = null;

        ContentResolver resolver = context.getContentResolver(); {

            // Selects the contact's photo rows, with contactid bound as a selection argument.
            Cursor phonesCursor = resolver
                    .query(
                            Data.CONTENT_URI,
                            new String[] {
                                    Photo.PHOTO, PhoneLookup._ID
                            },
                            android.provider.ContactsContract.Data.CONTACT_ID
                                    + " = ? and " + Data.MIMETYPE + " = '"
                                    + Photo.CONTENT_ITEM_TYPE
                                    + "'", new String[] {
                                    String.valueOf(contactid)
                            },
                            null);
            if (phonesCursor != null && phonesCursor.getCount() > 0) {
                // Each row is decoded in turn, and only the last row's bitmap is kept. With no
                // photo rows, the result stays null.
                while (phonesCursor.moveToNext()) {
                    byte[] photo = phonesCursor.getBlob(phonesCursor
                            .getColumnIndex(Photo.PHOTO));
                    long raw2 = phonesCursor
                            .getLong(phonesCursor
                                    .getColumnIndex(PhoneLookup._ID));
                    bitmap = ImageUtils.toBitmap(photo);
                }
            }
            if (phonesCursor != null)
                phonesCursor.close();
        }
        return bitmap;
    }

}
