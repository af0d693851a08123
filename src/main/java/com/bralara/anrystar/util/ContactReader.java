/*
 * Reads one contact's fields from the Android contacts provider by contact ID (name, note,
 * address, organization and phone numbers), and looks up or deletes contacts by display name. The
 * single-valued readers return a two-element array holding the Data row's _id and its DATA1 text,
 * or null when no such row exists. The static rawContactId is shared state. getNameAndId
 * overwrites it whenever it finds a name row, while getPhones fills it from a phone row only when
 * it is zero or negative, so the call order decides which raw contact it holds. The address reader
 * matches the custom MIME type that ContactWriter.insertAddress writes.
 */
package com.bralara.anrystar.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人相关的查询
 * 
 */
public class ContactReader {
    /**
     * Starts at -1. Once positive, it keeps that value across contacts until getNameAndId finds
     * another name row, because getPhones writes it only while it is zero or negative.
     */
    public static long rawContactId = -1;

    /**
     * 通过联系人ID 获取姓名的, 非VCard数据表
     * 
     */
    public static String[] getNameAndId(Context context, int contactId) {
        long id = -1;
        String name = "";
        Cursor cr = null;
        try {
            cr = context.getContentResolver().query(Data.CONTENT_URI,
                    new String[] {
                            Data.DATA1, StructuredName._ID,
                            android.provider.ContactsContract.Data.RAW_CONTACT_ID
                    }, android.provider.ContactsContract.Data.CONTACT_ID
                    + " = ? and " + Data.MIMETYPE
                    + " = 'vnd.android.cursor.item/name'", new String[] {
                            String.valueOf(contactId)
                    }, null);
            // Only the first name row is read. Its _ID becomes element 0 of the result, and its
            // RAW_CONTACT_ID goes into the shared field.
            if (cr != null && cr.getCount() > 0 && cr.moveToNext()) {
                name = cr.getString(cr.getColumnIndex(Data.DATA1));
                id = cr.getLong(cr.getColumnIndex(StructuredName._ID));
                rawContactId = cr.getLong(cr.getColumnIndex(android.provider.ContactsContract.Data.RAW_CONTACT_ID));
            }
        } catch (Exception e) {
            // Failures are printed, and the method returns null as if the contact had no name.
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        // 如果没有该联系人，返回NULL
        return id == -1 ? null : new String[] {
                String.valueOf(id), name
        };
    }

    public static String[] getNote(Context context, int contactId) {
        long id = -1;
        String note = "";
        // Unlike getNameAndId, this query is not wrapped in try, so provider exceptions reach the
        // caller.
        Cursor cr = context.getContentResolver().query(Data.CONTENT_URI,
                new String[] {
                        Data.DATA1, StructuredName._ID
                }, android.provider.ContactsContract.Data.CONTACT_ID
                        + " = ? and " + Data.MIMETYPE
                        + " = 'vnd.android.cursor.item/note'",
                new String[] {
                        String.valueOf(contactId)
                }, null);
        if (cr != null && cr.getCount() > 0 && cr.moveToNext()) {
            note = cr.getString(cr.getColumnIndex(Data.DATA1));
            // Data._ID and StructuredName._ID are the same "_id" column, so this id matches the
            // first element returned by the other readers.
            id = cr.getLong(cr.getColumnIndex(Data._ID));
        }
        if (cr != null) {
            cr.close();
        }
        // 如果没有备注，返回NULL
        return id == -1 ? null : new String[] {
                String.valueOf(id), note
        };
    }

    public static String[] getAddress(Context context, int contactId) {
        long id = -1;
        String address = "";
        // The MIME type is a custom string, the same one ContactWriter.insertAddress stores, not
        // the platform postal-address type.
        Cursor cr = context.getContentResolver().query(Data.CONTENT_URI, new String[] {
                Data.DATA2, Data.DATA1, StructuredName._ID
        }, Data.CONTACT_ID + " = ? and " + Data.MIMETYPE + " = 'vnd.android.cursor.item/contact_address'",
                new String[] {
                    String.valueOf(contactId)
                }, null);

        if (cr != null && cr.getCount() > 0) {
            try {
                // The body breaks after one row, so only the first address row is read.
                while (cr.moveToNext()) {
                    address = cr.getString(cr.getColumnIndex(Data.DATA1));
                    id = cr.getLong(cr.getColumnIndex(StructuredName._ID));
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure is reported as null, the same as having no address.
                id = -1;
            } finally {
                cr.close();
            }
        } else if (cr != null) {
            cr.close();
        }
        return id == -1 ? null : new String[] {String.valueOf(id), address};
    }

    public static String[] getOrganization(Context context, int contactId) {
        long id = -1;
        String company = "";
        Cursor cr = context.getContentResolver().query(Data.CONTENT_URI, new String[] {
                Data.DATA2, Data.DATA1, StructuredName._ID
        }, Data.CONTACT_ID + " = ? and " + Data.MIMETYPE + " = 'vnd.android.cursor.item/organization'",
                new String[] {
                    String.valueOf(contactId)
                }, null);
        if (cr != null && cr.getCount() > 0) {
            try {
                // As in getAddress, only the first organization row is read before the break.
                while (cr.moveToNext()) {
                    company = cr.getString(cr.getColumnIndex(Data.DATA1));
                    id = cr.getLong(cr.getColumnIndex(StructuredName._ID));
                    break;
                }
            } catch (Exception e) {
                Log.d("cflg", "e.printStackTrace();" + e.getMessage());
                e.printStackTrace();
                id = -1;
            } finally {
                cr.close();
            }
        } else if (cr != null) {
            cr.close();
        }
        return id == -1 ? null : new String[] {String.valueOf(id), company};
    }

    public static List<Map<Integer, String[]>> getPhones(Context context, int contactId) {
        // contactId is concatenated into the selection. Because it is an int, only a number can
        // appear there.
        Cursor c = context.getContentResolver().query(
                Phone.CONTENT_URI,
                new String[] {
                    Phone.TYPE,
                    Phone.NUMBER, Phone.LABEL, Phone._ID, android.provider.ContactsContract.Data.RAW_CONTACT_ID
                }, Phone.CONTACT_ID + "=" + contactId, null, null);
        List<Map<Integer, String[]>> dataList = new LinkedList<Map<Integer, String[]>>();
        // If moveToFirst fails, the contact has no phone rows and an empty list is returned.
        if (c.moveToFirst()) {
            do {
                int type = c.getInt(c.getColumnIndex(Phone.TYPE));
                String number = c.getString(c.getColumnIndex(Phone.NUMBER));
                Log.d("cflg", "data======返回的数据类型是" + number);
                String label = c.getString(c.getColumnIndex(Phone.LABEL));
                long _id = c.getLong(c.getColumnIndex(Phone._ID));
                // The shared rawContactId is filled from the first phone row only when nothing
                // positive is stored yet.
                if (rawContactId <= 0) {
                    rawContactId = c.getLong(c.getColumnIndex(android.provider.ContactsContract.Data.RAW_CONTACT_ID));
                }
                // Each number gets its own single-entry map keyed by Phone.TYPE, so two numbers of
                // the same type stay separate list items. The value is {row _ID, number, label},
                // and label may be null.
                Map<Integer, String[]> phones = new HashMap<Integer, String[]>();
                phones.put(type, new String[] {
                        String.valueOf(_id), number, label
                });
                dataList.add(phones);
            } while (c.moveToNext());
        }
        c.close();
        return dataList;
    }

    /**
     * 根据联系人姓名查出该联系人的id
     * 
     * @param name 联系人的姓名
     * @return 联系人的id集合,若没查到，返回空集合
     */
    public static Set<Long> getContactIdsByName(Context activity, String name) {
        Set<Long> contactIds = new LinkedHashSet<Long>();
        Cursor cursor = null;
        try {
            // The query runs over phone rows, so contacts without any phone number are never
            // found. Display names are matched in Java, not in the selection.
            cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] {
                            Phone.CONTACT_ID, Phone.DISPLAY_NAME
                    },
                    Phone.CONTACT_ID, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A null name throws here. The catch below logs it, and the empty set is
                    // returned.
                    if (name.equals(cursor.getString(1))) {
                        // The LinkedHashSet drops duplicate IDs from contacts with several numbers
                        // and keeps the order in which IDs are first seen.
                        contactIds.add(cursor.getLong(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("cflg", "getContactId error:", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return contactIds;
    }

    /***
     * 删除联系人
     */
    public static void deleteRawContactByName(Context activity, String name) {
        Uri deleteUri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = activity.getContentResolver();
        Cursor c = resolver.query(deleteUri,
                new String[] {
                    "_id"
                }, "display_name=?", new String[] {
                    name
                }, null);
        if (c.moveToFirst()) {
            // Only the first matching raw contact's _id is kept for the data delete below.
            int id = c.getInt(0);
            // Every raw contact with this display name is deleted, but the follow-up delete
            // removes data rows only for the first one found.
            resolver.delete(deleteUri, "display_name=?", new String[] {
                    name
            });
            resolver.delete(Uri.parse("content://com.android.contacts/data"), "raw_contact_id=?",
                    new String[] {
                        id + ""
                    });
        }
        c.close();
    }

}
