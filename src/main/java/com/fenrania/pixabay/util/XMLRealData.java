/*
 * Holds one record's fields as public strings, string lists and an int, and carries them between
 * Android components as a Parcelable. writeToParcel and readFromParcel must handle the fields in
 * exactly the same order, because a Parcel stores values by position and not by name. CREATOR
 * hands a Parcel to the Parcel constructor, which fills every field through readFromParcel. Any
 * caller can change the state through the public fields, the getters and setters, or the
 * all-arguments constructor. Lists are stored and returned by reference, so callers and this
 * object share them.
 */
package com.fenrania.pixabay.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Implements Parcelable, so instances can be put into an Intent or Bundle; Android rebuilds them
 * on the receiving side through CREATOR.
 */
public class XMLRealData implements Parcelable {
	
	public ArrayList<String[]> ImgList;
	/**
	 * The only non-string field: it is written and read first in the parcel, with writeInt and
	 * readInt. It starts at 0 when the no-argument constructor is used.
	 */
	public int isSelected = 0;
	public String wIdx;
	public String wSubject;
	public String wCate;
	/**
	 * Parceled with writeStringList and readStringList between wCate and wImg0. After unparceling
	 * it is a fresh ArrayList, never null.
	 */
	public ArrayList<String> wImgList;
	/**
	 * wImg0 to wImg9 are ten separate string slots, each parceled on its own, in index order,
	 * right after wImgList.
	 */
	public String wImg0;
	public String wImg1;
	public String wImg2;
	public String wImg3;
	public String wImg4;
	public String wImg5;
	public String wImg6;
	public String wImg7;
	public String wImg8;
	public String wImg9;
	public String wContent;
	public String wName;
	public String wDtime;
	public String wFav;
	public String wCmtcnt;
	public String wEvtdate;
	public String wEvtnews;
	public String wEvtgift;
	public String wEvtflag;
	public String wId;
	public String wSido;
	public String wGugun;
	public String wTel;
	public String wHomepage;
	public String wAddr;
	public String wlng;
	public String wlat;
	public String wUphoto;
	/**
	 * The second list in the parcel, placed between wUphoto and wFavFlag.
	 */
	public ArrayList<String> wFavList;
	public String wFavFlag;
	public String wUser_Name;
	public String wUser_Uphoto;
	public String wUser_Profile;
	public String wUser_Sex;
	public String wUser_Follower;
	public String wUser_Following;
	public String wUser_Write;
	public String wUser_Follow;
	public String wUser_ID;
	/**
	 * The third and last list in the parcel, placed between wUser_ID and wSecret.
	 */
	public ArrayList<String> wImgThmList;
	public String wSecret;
	public String wEbook;
	public String wEbookPublic;

	/**
	 * Android looks up this public static field by the name CREATOR when it unparcels the class,
	 * so both the name and the modifiers must stay as they are.
	 */
	public static final Creator<XMLRealData> CREATOR = new Creator<XMLRealData>() {
		@Override
		public XMLRealData createFromParcel(Parcel in) {
			return new XMLRealData(in);
		}

		@Override
		public XMLRealData[] newArray(int size) {
			return new XMLRealData[size];
		}
	};

	/**
	 * Leaves every reference field null and isSelected at 0; callers fill the fields through
	 * setters or direct field access.
	 */
	public XMLRealData() {
	}

	/**
	 * Copies each argument into the field of the same name by plain assignment. The three
	 * ArrayList arguments are kept as references, so later changes the caller makes to those lists
	 * show up here.
	 */
	public XMLRealData(int outer_isSelected, String outer_wIdx, String outer_wSubject, String outer_wCate,
			ArrayList<String> outer_wImgList, String outer_wImg0, String outer_wImg1, String outer_wImg2,
			String outer_wImg3, String outer_wImg4, String outer_wImg5, String outer_wImg6, String outer_wImg7,
			String outer_wImg8, String outer_wImg9, String outer_wContent, String outer_wName, String outer_wDtime,
			String outer_wCmtcnt, String outer_wEvtdate, String outer_wEvtnews, String outer_wEvtgift, String outer_wEvtflag,
			String outer_wId, String outer_wSido, String outer_wGugun, String outer_wTel, String outer_wHomepage,
			String outer_wAddr, String outer_wlng, String outer_wlat, String outer_wUphoto, ArrayList<String> outer_wFavList,
			String outer_wFavFlag, String outer_wUser_Name, String outer_wUser_Uphoto, String outer_wUser_Profile,
			String outer_wUser_Sex, String outer_wUser_Follower, String outer_wUser_Following, String outer_wUser_Write,
			String outer_wUser_Follow, String outer_wUser_ID, ArrayList<String> outer_wImgThmList, String outer_wSecret,
			String outer_wEbook, String outer_wEbookPublic) {

		this.isSelected = outer_isSelected;
		this.wIdx = outer_wIdx;
		this.wSubject = outer_wSubject;
		this.wCate = outer_wCate;
		this.wImgList = outer_wImgList;
		this.wImg0 = outer_wImg0;
		this.wImg1 = outer_wImg1;
		this.wImg2 = outer_wImg2;
		this.wImg3 = outer_wImg3;
		this.wImg4 = outer_wImg4;
		this.wImg5 = outer_wImg5;
		this.wImg6 = outer_wImg6;
		this.wImg7 = outer_wImg7;
		this.wImg8 = outer_wImg8;
		this.wImg9 = outer_wImg9;
		this.wContent = outer_wContent;
		this.wName = outer_wName;
		this.wDtime = outer_wDtime;
		this.wFav = wFav;
		this.wCmtcnt = outer_wCmtcnt;
		this.wEvtdate = outer_wEvtdate;
		this.wEvtnews = outer_wEvtnews;
		this.wEvtgift = outer_wEvtgift;
		this.wEvtflag = outer_wEvtflag;
		this.wId = outer_wId;
		this.wSido = outer_wSido;
		this.wGugun = outer_wGugun;
		this.wTel = outer_wTel;
		this.wHomepage = outer_wHomepage;
		this.wAddr = outer_wAddr;
		this.wlng = outer_wlng;
		this.wlat = outer_wlat;
		this.wUphoto = outer_wUphoto;
		this.wFavList = outer_wFavList;
		this.wFavFlag = outer_wFavFlag;
		this.wUser_Name = outer_wUser_Name;
		this.wUser_Uphoto = outer_wUser_Uphoto;
		this.wUser_Profile = outer_wUser_Profile;
		this.wUser_Sex = outer_wUser_Sex;
		this.wUser_Follower = outer_wUser_Follower;
		this.wUser_Following = outer_wUser_Following;
		this.wUser_Write = outer_wUser_Write;
		this.wUser_Follow = outer_wUser_Follow;
		this.wUser_ID = outer_wUser_ID;
		this.wImgThmList = outer_wImgThmList;
		this.wSecret = outer_wSecret;
		this.wEbook = outer_wEbook;
		this.wEbookPublic = outer_wEbookPublic;

	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel; the Parcel must be positioned
	 * at the start of this object's data.
	 */
	public XMLRealData(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads the fields in the same order that writeToParcel writes them. Adding, removing or
	 * reordering a field on only one side shifts every later read. For example, a string inserted
	 * after wCate on the write side would be read back as the count of wImgList.
	 */
	private void readFromParcel(Parcel in) {
		this.isSelected = in.readInt();
		this.wIdx = in.readString();
		this.wSubject = in.readString();
		this.wCate = in.readString();
		// readStringList fills a list the caller supplies rather than returning a new one, so an
		// empty list is created first; this also leaves the field non-null after reading.
		this.wImgList = new ArrayList<String>();
		in.readStringList(wImgList);
		this.wImg0 = in.readString();
		this.wImg1 = in.readString();
		this.wImg2 = in.readString();
		this.wImg3 = in.readString();
		this.wImg4 = in.readString();
		this.wImg5 = in.readString();
		this.wImg6 = in.readString();
		this.wImg7 = in.readString();
		this.wImg8 = in.readString();
		this.wImg9 = in.readString();
		this.wContent = in.readString();
		this.wName = in.readString();
		this.wDtime = in.readString();
		this.wFav = in.readString();
		this.wCmtcnt = in.readString();
		this.wEvtdate = in.readString();
		this.wEvtnews = in.readString();
		this.wEvtgift = in.readString();
		this.wEvtflag = in.readString();
		this.wId = in.readString();
		this.wSido = in.readString();
		this.wGugun = in.readString();
		this.wTel = in.readString();
		this.wHomepage = in.readString();
		this.wAddr = in.readString();
		this.wlng = in.readString();
		this.wlat = in.readString();
		this.wUphoto = in.readString();
		// Same pattern as wImgList: a fresh list for readStringList to fill.
		this.wFavList = new ArrayList<String>();
		in.readStringList(wFavList);
		this.wFavFlag = in.readString();
		this.wUser_Name = in.readString();
		this.wUser_Uphoto = in.readString();
		this.wUser_Profile = in.readString();
		this.wUser_Sex = in.readString();
		this.wUser_Follower = in.readString();
		this.wUser_Following = in.readString();
		this.wUser_Write = in.readString();
		this.wUser_Follow = in.readString();
		this.wUser_ID = in.readString();
		// Same pattern again for the third list, read between wUser_ID and wSecret.
		this.wImgThmList = new ArrayList<String>();
		in.readStringList(wImgThmList);
		this.wSecret = in.readString();
		this.wEbook = in.readString();
		this.wEbookPublic = in.readString();
	}

	/**
	 * Returns 0 because the parcel holds only strings, string lists and an int, with no file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the int written first to the parcel; its getter and setter drop the "is" prefix of
	 * the field name.
	 */
	public int getSelected() {
		return this.isSelected;
	}

	public String getwAddr() {
		return wAddr;
	}

	public String getwCate() {
		return wCate;
	}

	public String getwCmtcnt() {
		return wCmtcnt;
	}

	public String getwContent() {
		return wContent;
	}

	public String getwDtime() {
		return wDtime;
	}

	public String getwEbook() {
		return wEbook;
	}

	public String getwEbookPublic() {
		return wEbookPublic;
	}

	public String getwEvtdate() {
		return wEvtdate;
	}

	public String getwEvtflag() {
		return wEvtflag;
	}

	public String getwEvtgift() {
		return wEvtgift;
	}

	public String getwEvtnews() {
		return wEvtnews;
	}

	public String getwFav() {
		return wFav;
	}

	public String getwFavFlag() {
		return wFavFlag;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this object.
	 */
	public ArrayList<String> getwFavList() {
		return wFavList;
	}

	public String getwGugun() {
		return wGugun;
	}

	public String getwHomepage() {
		return wHomepage;
	}

	public String getwId() {
		return wId;
	}

	public String getwIdx() {
		return wIdx;
	}

	public String getwImg0() {
		return wImg0;
	}

	public String getwImg1() {
		return wImg1;
	}

	public String getwImg2() {
		return wImg2;
	}

	public String getwImg3() {
		return wImg3;
	}

	public String getwImg4() {
		return wImg4;
	}

	public String getwImg5() {
		return wImg5;
	}

	public String getwImg6() {
		return wImg6;
	}

	public String getwImg7() {
		return wImg7;
	}

	public String getwImg8() {
		return wImg8;
	}

	public String getwImg9() {
		return wImg9;
	}

	/**
	 * Returns the live list, like getwFavList; a caller who changes it changes this object.
	 */
	public ArrayList<String> getwImgList() {
		return wImgList;
	}

	/**
	 * Also returns the live list rather than a copy.
	 */
	public ArrayList<String> getwImgThmList() {
		return wImgThmList;
	}

	public String getwName() {
		return wName;
	}

	public String getwSecret() {
		return wSecret;
	}

	public String getwSido() {
		return wSido;
	}

	public String getwSubject() {
		return wSubject;
	}

	public String getwTel() {
		return wTel;
	}

	public String getwUphoto() {
		return wUphoto;
	}

	public String getwUser_Follow() {
		return wUser_Follow;
	}

	public String getwUser_Follower() {
		return wUser_Follower;
	}

	public String getwUser_Following() {
		return wUser_Following;
	}

	public String getwUser_ID() {
		return wUser_ID;
	}

	public String getwUser_Name() {
		return wUser_Name;
	}

	public String getwUser_Profile() {
		return wUser_Profile;
	}

	public String getwUser_Sex() {
		return wUser_Sex;
	}

	public String getwUser_Uphoto() {
		return wUser_Uphoto;
	}

	public String getwUser_Write() {
		return wUser_Write;
	}

	public String getwlat() {
		return wlat;
	}

	public String getwlng() {
		return wlng;
	}

	/**
	 * Stores the value that writeToParcel later writes with writeInt.
	 */
	public void setSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public void setwAddr(String wAddr) {
		this.wAddr = wAddr;
	}

	public void setwCate(String wCate) {
		this.wCate = wCate;
	}

	public void setwCmtcnt(String wCmtcnt) {
		this.wCmtcnt = wCmtcnt;
	}

	public void setwContent(String wContent) {
		this.wContent = wContent;
	}

	public void setwDtime(String wDtime) {
		this.wDtime = wDtime;
	}

	public void setwEbook(String wEbook) {
		this.wEbook = wEbook;
	}

	public void setwEbookPublic(String wEbookPublic) {
		this.wEbookPublic = wEbookPublic;
	}

	public void setwEvtdate(String wEvtdate) {
		this.wEvtdate = wEvtdate;
	}

	public void setwEvtflag(String wEvtflag) {
		this.wEvtflag = wEvtflag;
	}

	public void setwEvtgift(String wEvtgift) {
		this.wEvtgift = wEvtgift;
	}

	public void setwEvtnews(String wEvtnews) {
		this.wEvtnews = wEvtnews;
	}

	public void setwFav(String wFav) {
		this.wFav = wFav;
	}

	public void setwFavFlag(String wFavFlag) {
		this.wFavFlag = wFavFlag;
	}

	/**
	 * Stores the caller's list by reference; a null stored here stays null until the object is
	 * written to a parcel and read back.
	 */
	public void setwFavList(ArrayList<String> wFavList) {
		this.wFavList = wFavList;
	}

	public void setwGugun(String wGugun) {
		this.wGugun = wGugun;
	}

	public void setwHomepage(String wHomepage) {
		this.wHomepage = wHomepage;
	}

	public void setwId(String wId) {
		this.wId = wId;
	}

	public void setwIdx(String wIdx) {
		this.wIdx = wIdx;
	}

	public void setwImg0(String wImg0) {
		this.wImg0 = wImg0;
	}

	public void setwImg1(String wImg1) {
		this.wImg1 = wImg1;
	}

	public void setwImg2(String wImg2) {
		this.wImg2 = wImg2;
	}

	public void setwImg3(String wImg3) {
		this.wImg3 = wImg3;
	}

	public void setwImg4(String wImg4) {
		this.wImg4 = wImg4;
	}

	public void setwImg5(String wImg5) {
		this.wImg5 = wImg5;
	}

	public void setwImg6(String wImg6) {
		this.wImg6 = wImg6;
	}

	public void setwImg7(String wImg7) {
		this.wImg7 = wImg7;
	}

	public void setwImg8(String wImg8) {
		this.wImg8 = wImg8;
	}

	public void setwImg9(String wImg9) {
		this.wImg9 = wImg9;
	}

	/**
	 * Keeps the caller's list by reference, like setwFavList.
	 */
	public void setwImgList(ArrayList<String> wImgList) {
		this.wImgList = wImgList;
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setwImgThmList(ArrayList<String> wImgThmList) {
		this.wImgThmList = wImgThmList;
	}

	public void setwName(String wName) {
		this.wName = wName;
	}

	public void setwSecret(String wSecret) {
		this.wSecret = wSecret;
	}

	public void setwSido(String wSido) {
		this.wSido = wSido;
	}

	public void setwSubject(String wSubject) {
		this.wSubject = wSubject;
	}

	public void setwTel(String wTel) {
		this.wTel = wTel;
	}

	public void setwUphoto(String wUphoto) {
		this.wUphoto = wUphoto;
	}

	public void setwUser_Follow(String wUser_Follow) {
		this.wUser_Follow = wUser_Follow;
	}

	public void setwUser_Follower(String wUser_Follower) {
		this.wUser_Follower = wUser_Follower;
	}

	public void setwUser_Following(String wUser_Following) {
		this.wUser_Following = wUser_Following;
	}

	public void setwUser_ID(String wUser_ID) {
		this.wUser_ID = wUser_ID;
	}

	public void setwUser_Name(String wUser_Name) {
		this.wUser_Name = wUser_Name;
	}

	public void setwUser_Profile(String wUser_Profile) {
		this.wUser_Profile = wUser_Profile;
	}

	public void setwUser_Sex(String wUser_Sex) {
		this.wUser_Sex = wUser_Sex;
	}

	public void setwUser_Uphoto(String wUser_Uphoto) {
		this.wUser_Uphoto = wUser_Uphoto;
	}

	public void setwUser_Write(String wUser_Write) {
		this.wUser_Write = wUser_Write;
	}

	public void setwlat(String wlat) {
		this.wlat = wlat;
	}

	public void setwlng(String wlng) {
		this.wlng = wlng;
	}

	/**
	 * Writes every parceled field in a fixed order that readFromParcel mirrors. The flags argument
	 * is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The int comes first, so readFromParcel must start with readInt.
		dest.writeInt(isSelected);
		dest.writeString(wIdx);
		dest.writeString(wSubject);
		dest.writeString(wCate);
		// Writes the list's size and then each string; readFromParcel reads it back into a new
		// ArrayList.
		dest.writeStringList(wImgList);
		// The ten image strings follow one by one, in index order 0 to 9.
		dest.writeString(wImg0);
		dest.writeString(wImg1);
		dest.writeString(wImg2);
		dest.writeString(wImg3);
		dest.writeString(wImg4);
		dest.writeString(wImg5);
		dest.writeString(wImg6);
		dest.writeString(wImg7);
		dest.writeString(wImg8);
		dest.writeString(wImg9);
		dest.writeString(wContent);
		dest.writeString(wName);
		dest.writeString(wDtime);
		dest.writeString(wFav);
		dest.writeString(wCmtcnt);
		dest.writeString(wEvtdate);
		dest.writeString(wEvtnews);
		dest.writeString(wEvtgift);
		dest.writeString(wEvtflag);
		dest.writeString(wId);
		dest.writeString(wSido);
		dest.writeString(wGugun);
		dest.writeString(wTel);
		dest.writeString(wHomepage);
		dest.writeString(wAddr);
		dest.writeString(wlng);
		dest.writeString(wlat);
		dest.writeString(wUphoto);
		// The second list keeps its slot between wUphoto and wFavFlag to match the read order.
		dest.writeStringList(wFavList);
		dest.writeString(wFavFlag);
		dest.writeString(wUser_Name);
		dest.writeString(wUser_Uphoto);
		dest.writeString(wUser_Profile);
		dest.writeString(wUser_Sex);
		dest.writeString(wUser_Follower);
		dest.writeString(wUser_Following);
		dest.writeString(wUser_Write);
		dest.writeString(wUser_Follow);
		dest.writeString(wUser_ID);
		// The third list sits between wUser_ID and wSecret, the same slot readFromParcel uses.
		dest.writeStringList(wImgThmList);
		dest.writeString(wSecret);
		dest.writeString(wEbook);
		// The last field written; readFromParcel also reads wEbookPublic last, so new fields are
		// safest added after it on both sides.
		dest.writeString(wEbookPublic);

	}

}
