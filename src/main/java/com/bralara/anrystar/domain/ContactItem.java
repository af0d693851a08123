/*
 * Holds one contact's name, number, ids, flags, extra details and bitmaps, plus ordered
 * collections of the numbers and ids gathered for it. Setters and the two-string constructor turn
 * null names and numbers into empty strings, which equals and hashCode rely on. Those two compare
 * only name and phone number. writeToParcel sends the contact id, name, number and photo as PNG
 * bytes, and CREATOR reads them back in the same order; no other field is carried.
 */
package com.bralara.anrystar.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("unused")
public class ContactItem implements Parcelable, Serializable {
	/**
	 * Stays -1 until setContactId or a parcel supplies a value.
	 */
	int contactId = -1;
	String phoneNumber = "", name = "";
	private boolean bChecked, bHasPhoneNumber;
	private String numLoc = "";
	private Long rawContactId;
	private String contactEmail;
	private String contactNickname;
	private String contactOrganizCompany;
	private long time;
	private Bitmap numberBitmap;
	private Bitmap nameBitMap;// 名字
	private Bitmap photo;
	


	/**
	 * Keeps every added number in add order, duplicates included.
	 */
	private List<String> phoneNumberList = new LinkedList<String>();
	/**
	 * Drops repeated numbers but keeps the order in which each was first added.
	 */
	private Set<String> phoneNumberset = new LinkedHashSet<String>();
	private Set <Integer> contactIdset = new LinkedHashSet<Integer>();
	
	public ContactItem() {
	}

	public ContactItem(Long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public ContactItem(String name) {
		this.name = name;
	}

	public ContactItem(String name, String number) {
		if (name == null)
			this.name = "";
		else
			this.name = name;
		if (number == null)
			this.phoneNumber = "";
		else
			this.phoneNumber = number;
	}


	@SuppressWarnings("all")
	public Long getRawContactId() {
		return rawContactId;
	}

	public void setRawContactId(Long rawContactId) {
		this.rawContactId = rawContactId;
	}


	public boolean isbChecked() {
		return bChecked;
	}

	public void setbChecked(boolean bChecked) {
		this.bChecked = bChecked;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Bitmap getNameBitMap() {
		return nameBitMap;
	}

	public void setNameBitMap(Bitmap nameBitMap) {
		this.nameBitMap = nameBitMap;
	}

	public Bitmap getNumberBitmap() {
		return numberBitmap;
	}

	public void setNumberBitmap(Bitmap numberBitmap) {
		this.numberBitmap = numberBitmap;
	}

	public String getNumLoc() {
		return numLoc;
	}

	public void setNumLoc(String numLoc) {
		this.numLoc = numLoc;
	}

	public boolean isbHasPhoneNumber() {
		return bHasPhoneNumber;
	}

	public void setbHasPhoneNumber(boolean bHasPhoneNumber) {
		this.bHasPhoneNumber = bHasPhoneNumber;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		if (phoneNumber == null)
			this.phoneNumber = "";
		else
			this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name == null) {
			this.name = "";
		}else {
			this.name = name+"";
		}
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}


	/**
	 * Static, so every instance and every parcel operation shares it; it holds only the photo
	 * bytes most recently written or read.
	 */
	static byte[] bytephoto;
	
	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactNickname() {
		return contactNickname;
	}

	public void setContactNickname(String contactNickname) {
		this.contactNickname = contactNickname;
	}

	public String getContactOrganizCompany() {
		return contactOrganizCompany;
	}

	public void setContactOrganizCompany(String contactOrganizCompany) {
		this.contactOrganizCompany = contactOrganizCompany;
	}

	public void addPhoneNumber(String phonenumber)
	{
		String number ;
		if (phonenumber == null)
		{
		 number = "";
		}else {
			number = phonenumber;
		}
		// A null number is stored as an empty string, so the list can contain empty entries.
		phoneNumberList.add(number);
	}

	public List<String> getPhoneNumberList() {
		return phoneNumberList;
	}
	
	public void addPhoneNumberSet(String number)
	{
		String phonenumber;
		if (number != null) {
			phonenumber = number;
		}else {
			phonenumber = "";
		}
		phoneNumberset.add(phonenumber);
	}
	
	public Set<String> getPhoneNumberSet() {
		return phoneNumberset;
	}
	public void addContactidSet(Integer id)
	{
		// Null ids are ignored rather than stored.
		if (id != null) {
			contactIdset.add(id);
		}
	}
	
	public Set<Integer> getContactidSet() {
		return contactIdset;
	}

	/**
	 * Items are equal when name and phone number both match; ids, photos and number collections
	 * are ignored. For example, two items with the same name and number but different contact ids
	 * are equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ContactItem))
			return false;
		ContactItem phObj = (ContactItem)obj;
		if (this.name.equals(phObj.name) && this.phoneNumber.equals(phObj.phoneNumber)) 
		{
			return true;
		}else
		{
			return false;
		}
	}

	/**
	 * Hashes the same two fields that equals compares, so equal items land together in sets and
	 * maps.
	 */
	public int hashCode()
	{
		return Objects.hash(name, phoneNumber);
	}

	/**
	 * Column names and MIME type for an address row in a contact's data table, with type values
	 * for work and home.
	 */
	public static class ContactAddress{
		public static final String DATA = "data1";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/contact_address";
		public static final String TYPE = "data2";
		public static final int TYPE_WORK = 1;
		public static final int TYPE_HOME = 2;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contactId);
		dest.writeString(name);
		dest.writeString(phoneNumber);
		// A null photo becomes an empty byte array, never a null one.
		bytephoto = getBytes(photo);
		dest.writeByteArray(bytephoto);
	}
	private byte[] getBytes(Bitmap bitmap)   
	{  
		ByteArrayOutputStream stream = new ByteArrayOutputStream();      
		if(bitmap !=null)  
		{  

			// PNG is lossless, so the quality argument 0 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);                                         
		}  
		return stream.toByteArray();          
	}   

	static Bitmap getBitmap(byte[] b)   
	{                                               
		// An empty or undecodable array yields null, so a contact parceled without a photo reads
		// back with a null photo.
		return BitmapFactory.decodeByteArray(b, 0, b.length); 
	}  
	public static final Parcelable.Creator<ContactItem> CREATOR = new Parcelable.Creator<ContactItem>() {
		public ContactItem createFromParcel(Parcel in) {
			ContactItem contactItem = new ContactItem();

			// Read in exactly the order writeToParcel wrote them; changing one side means changing
			// the other.
			contactItem.contactId = in.readInt();
			contactItem.name = in.readString();
			contactItem.phoneNumber = in.readString();
			// 读取本条目写入的照片数据
			bytephoto = in.createByteArray();

			contactItem.setPhoto(getBitmap(bytephoto));

			return contactItem;
		}

		public ContactItem[] newArray(int size) {
			return new ContactItem[size];
		}
	};
}
