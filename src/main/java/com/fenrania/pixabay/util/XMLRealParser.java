/*
 * Parses an XML string with a pull parser into XMLRealData records and reports progress through
 * mHandler. Each start tag sets a numeric type code, and the text that follows is stored in a
 * matching local variable. When text arrives inside an "endtag" element, the current values are
 * packed into one record, which is added both to the caller's mDataList and to this run's
 * mTmpDataList. A message goes to mHandler at each closing realdata tag, with text chosen by
 * mMode, and one last "RealDataEnd" message is always sent when parsing stops. run() only calls
 * startParsing(), and setMode has to be called before it to take effect.
 */
package com.fenrania.pixabay.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

public class XMLRealParser extends XMLParser implements Runnable {

    /**
     * Caller-owned list passed to the constructor. Each run appends to it without clearing, so it
     * holds the records of every run. It must not be null, since records are added to it and its
     * size is logged on every path.
     */
    public ArrayList<XMLRealData> mDataList = null;
    /**
     * Replaced with a fresh list at the start of each run, or set to null when no parser could be
     * made, so it only ever holds the latest run's records.
     */
    public ArrayList<XMLRealData> mTmpDataList = null;
    /**
     * Receives every progress and end message, including on the failure paths, so it must be
     * non-null before parsing starts.
     */
    public Handler mHandler = null;

    /**
     * Chooses the text of the message sent at each closing realdata tag, and starts as
     * MODE_NORMAL.
     */
    public int mMode = 0;
    private final int MODE_NORMAL = 0;
    private final int MODE_EBOOK = 1;

    /**
     * Keeps references to the handler and the caller's list, and passes the XML string to the
     * superclass constructor.
     */
    public XMLRealParser(String xmlString, Handler handler, ArrayList<XMLRealData> userList) {
        super(xmlString);
        mHandler = handler;
        mDataList = userList;
    }

    public ArrayList<XMLRealData> getAllResult() {
        return mDataList;
    }

    /**
     * Null before the first run and after a run in which no parser could be created.
     */
    public ArrayList<XMLRealData> getResult() {
        return mTmpDataList;
    }

    @Override
    public void run() {
        startParsing();
    }

    /**
     * Only MODE_EBOOK is accepted. Any other value, including MODE_NORMAL, leaves mMode unchanged,
     * so this method cannot switch the mode back to normal.
     */
    public void setMode(int mode) {
        if (mode == MODE_EBOOK) {
            mMode = mode;
        }
    }

    @Override
    public void startParsing() {
        // A null result means nothing is parsed, but the final end message below is still sent.
        XmlPullParser parser = getXMLParser("utf-8");

        if (parser == null) {
            mTmpDataList = null;
            Log.d("XMLRealParser", "Parser Object is null");
        } else {
            mTmpDataList = new ArrayList<XMLRealData>();
            try {
                // The first event is START_DOCUMENT, which no case handles, so the loop simply
                // advances past it.
                int parserEvent = parser.getEventType();
                // Records which element the next text event belongs to. A value of 0 means none,
                // so that text is ignored.
                int type = 0;
                // None of these accumulators is cleared after a record is built. A record whose
                // XML omits an element therefore reuses the previous record's value for it.
                int isSelected = 0;
                String idx = null;
                String subject = null;
                String cate = null;
                String image0 = null, image1 = null, image2 = null, image3 = null, image4 = null;
                String image5 = null, image6 = null, image7 = null, image8 = null, image9 = null;
                ArrayList<String> aimgList = null;
                String content = null;
                String name = null;
                String dtime = null;
                String cmtcnt = null;
                ArrayList<String> favList = null;
                String evtdate = null;
                String evtnews = null;
                String evtgift = null;
                String evtflag = null;
                String id = null;
                String sido = null;
                String gugun = null;
                String tel = null;
                String homepage = null;
                String addr = null;
                String lng = null;
                String lat = null;
                String uphoto = null;
                String favflag = null;
                String user_name = null;
                String user_uphoto = null;
                String user_profile = null;
                String user_sex = null;
                String user_follower = null;
                String user_following = null;
                String user_write = null;
                String user_follow = null;
                String user_id = null;
                ArrayList<String> aimgThmList = null;
                String secret = null;
                String ebook = null;
                String ebookPublic = null;

                while (parserEvent != XmlPullParser.END_DOCUMENT) {
                    switch (parserEvent) {
                        case XmlPullParser.START_TAG:
                            // Tag names map to codes 1 to 48, and each code must match its branch
                            // in the TEXT chain below. Adding a field means a new code in both
                            // chains plus a new XMLRealData argument.
                            String tag = parser.getName();
                            if (tag.equals("isSelected")) {
                                type = 1;
                            } else if (tag.equals("idx")) {
                                type = 2;
                            } else if (tag.equals("subject")) {
                                type = 3;
                            } else if (tag.equals("cate")) {
                                type = 4;
                            } else if (tag.equals("image0")) {
                                type = 5;
                            } else if (tag.equals("image1")) {
                                type = 6;
                            } else if (tag.equals("image2")) {
                                type = 7;
                            } else if (tag.equals("image3")) {
                                type = 8;
                            } else if (tag.equals("image4")) {
                                type = 9;
                            } else if (tag.equals("image5")) {
                                type = 10;
                            } else if (tag.equals("image6")) {
                                type = 11;
                            } else if (tag.equals("image7")) {
                                type = 12;
                            } else if (tag.equals("image8")) {
                                type = 13;
                            } else if (tag.equals("image9")) {
                                type = 14;
                            } else if (tag.equals("aimg")) {
                                type = 15;
                            } else if (tag.equals("content")) {
                                type = 16;
                            } else if (tag.equals("name")) {
                                type = 17;
                            } else if (tag.equals("dtime")) {
                                type = 18;
                            } else if (tag.equals("favlist")) {
                                type = 19;
                            } else if (tag.equals("cmtcnt")) {
                                type = 20;
                            } else if (tag.equals("evtdate")) {
                                type = 21;
                            } else if (tag.equals("evtnews")) {
                                type = 22;
                            } else if (tag.equals("evtgift")) {
                                type = 23;
                            } else if (tag.equals("evtflag")) {
                                type = 24;
                            } else if (tag.equals("id")) {
                                type = 25;
                            } else if (tag.equals("sido")) {
                                type = 26;
                            } else if (tag.equals("gugun")) {
                                type = 27;
                            } else if (tag.equals("tel")) {
                                type = 28;
                            } else if (tag.equals("homepage")) {
                                type = 29;
                            } else if (tag.equals("addr")) {
                                type = 30;
                            } else if (tag.equals("lng")) {
                                type = 31;
                            } else if (tag.equals("lat")) {
                                type = 32;
                            } else if (tag.equals("uphoto")) {
                                type = 33;
                            } else if (tag.equals("favflag")) {
                                type = 34;
                            } else if (tag.equals("user_name")) {
                                type = 35;
                            } else if (tag.equals("user_uphoto")) {
                                type = 36;
                            } else if (tag.equals("user_profile")) {
                                type = 37;
                            } else if (tag.equals("user_sex")) {
                                type = 38;
                            } else if (tag.equals("user_follower")) {
                                type = 39;
                            } else if (tag.equals("user_following")) {
                                type = 40;
                            } else if (tag.equals("user_write")) {
                                type = 41;
                            } else if (tag.equals("user_follow")) {
                                type = 42;
                            } else if (tag.equals("user_id")) {
                                type = 43;
                            } else if (tag.equals("aimgthm")) {
                                type = 44;
                            } else if (tag.equals("secret")) {
                                type = 45;
                            } else if (tag.equals("ebook")) {
                                type = 46;
                            } else if (tag.equals("ebookpublic")) {
                                type = 47;
                            } else if (tag.equals("endtag")) {
                                type = 48;
                            }
                            // An unrecognised start tag, such as a record wrapper, leaves type as
                            // it was.
                            break;
                        // Only the first text event after a start tag is used, because type is
                        // reset to 0 at the end of this case. An empty element produces no text,
                        // so its code survives and the next text event is stored under it instead.
                        case XmlPullParser.TEXT:
                            if (type == 1) {
                                // A non-numeric value throws NumberFormatException, which ends the
                                // whole parse through the catch below. Records already added stay
                                // in both lists.
                                isSelected = Integer.parseInt(parser.getText().trim());
                            } else if (type == 2) {
                                idx = parser.getText().trim();
                            } else if (type == 3) {
                                subject = parser.getText().trim();
                            } else if (type == 4) {
                                cate = parser.getText().trim();
                            } else if (type == 5) {
                                image0 = parser.getText().trim();
                            } else if (type == 6) {
                                image1 = parser.getText().trim();
                            } else if (type == 7) {
                                image2 = parser.getText().trim();
                            } else if (type == 8) {
                                image3 = parser.getText().trim();
                            } else if (type == 9) {
                                image4 = parser.getText().trim();
                            } else if (type == 10) {
                                image5 = parser.getText().trim();
                            } else if (type == 11) {
                                image6 = parser.getText().trim();
                            } else if (type == 12) {
                                image7 = parser.getText().trim();
                            } else if (type == 13) {
                                image8 = parser.getText().trim();
                            } else if (type == 14) {
                                image9 = parser.getText().trim();
                            } else if (type == 15) {
                                String value = parser.getText().trim();
                                // Splits a comma-separated value: "a.jpg,b.jpg" becomes [a.jpg,
                                // b.jpg], but an empty value gives a one-element list holding an
                                // empty string. Pieces are not trimmed, so "a, b" keeps the
                                // leading space in " b". The favlist and aimgthm branches split
                                // the same way.
                                String[] splitValue = value.split(",");
                                aimgList = new ArrayList<String>(Arrays.asList(splitValue));
                            } else if (type == 16) {
                                content = parser.getText().trim();
                            } else if (type == 17) {
                                name = parser.getText().trim();
                            } else if (type == 18) {
                                dtime = parser.getText().trim();
                            } else if (type == 19) {
                                String value = parser.getText().trim();
                                String[] splitValue = value.split(",");
                                favList = new ArrayList<String>(Arrays.asList(splitValue));
                            } else if (type == 20) {
                                cmtcnt = parser.getText().trim();
                            } else if (type == 21) {
                                evtdate = parser.getText().trim();
                            } else if (type == 22) {
                                evtnews = parser.getText().trim();
                            } else if (type == 23) {
                                evtgift = parser.getText().trim();
                            } else if (type == 24) {
                                evtflag = parser.getText().trim();
                            } else if (type == 25) {
                                id = parser.getText().trim();
                            } else if (type == 26) {
                                sido = parser.getText().trim();
                            } else if (type == 27) {
                                gugun = parser.getText().trim();
                            } else if (type == 28) {
                                tel = parser.getText().trim();
                            } else if (type == 29) {
                                homepage = parser.getText().trim();
                            } else if (type == 30) {
                                addr = parser.getText().trim();
                            } else if (type == 31) {
                                lng = parser.getText().trim();
                            } else if (type == 32) {
                                lat = parser.getText().trim();
                            } else if (type == 33) {
                                uphoto = parser.getText().trim();
                            } else if (type == 34) {
                                favflag = parser.getText().trim();
                            } else if (type == 35) {
                                user_name = parser.getText().trim();
                            } else if (type == 36) {
                                user_uphoto = parser.getText().trim();
                            } else if (type == 37) {
                                user_profile = parser.getText().trim();
                            } else if (type == 38) {
                                user_sex = parser.getText().trim();
                            } else if (type == 39) {
                                user_follower = parser.getText().trim();
                            } else if (type == 40) {
                                user_following = parser.getText().trim();
                            } else if (type == 41) {
                                user_write = parser.getText().trim();
                            } else if (type == 42) {
                                user_follow = parser.getText().trim();
                            } else if (type == 43) {
                                user_id = parser.getText().trim();
                            } else if (type == 44) {
                                String value = parser.getText().trim();
                                String[] splitValue = value.split(",");
                                aimgThmList = new ArrayList<String>(Arrays.asList(splitValue));
                            } else if (type == 45) {
                                secret = parser.getText().trim();
                            } else if (type == 46) {
                                ebook = parser.getText().trim();
                            } else if (type == 47) {
                                ebookPublic = parser.getText().trim();
                            }else if (type == 48) {
                                // Records are kept only once an id has been seen. Because id is
                                // never reset, every later endtag builds a record even if that
                                // record's XML had no id.
                                if(id != null) {
                                    // The arguments are positional and mostly Strings, so a
                                    // swapped pair would still compile. Note that aimgList comes
                                    // before image0.
                                    XMLRealData realData = new XMLRealData(isSelected, idx, subject, cate, aimgList, image0,
                                            image1, image2, image3, image4, image5, image6, image7, image8, image9, content,
                                            name, dtime, cmtcnt, evtdate, evtnews, evtgift, evtflag, id, sido, gugun, tel,
                                            homepage, addr, lng, lat,uphoto, favList, favflag, user_name, user_uphoto, user_profile,
                                            user_sex, user_follower, user_following, user_write, user_follow, user_id,
                                            aimgThmList, secret, ebook, ebookPublic);
                                    // The same object goes into both lists.
                                    mDataList.add(realData);
                                    mTmpDataList.add(realData);
                                }
                            }
                            // Resetting here keeps whitespace after a closing tag from overwriting
                            // the field just read.
                            type = 0;
                            break;
                        case XmlPullParser.END_TAG:
                            // Fires once per closing realdata element, possibly several times in
                            // one document, in addition to the final message sent after the loop.
                            if (parser.getName().equals("realdata")) {
                                Message msg = mHandler.obtainMessage();
                                // Any mode other than MODE_NORMAL sends the ebook text.
                                if(mMode == MODE_NORMAL) {
                                    msg.obj = "RealDataEnd";
                                }else{
                                    msg.obj = "RealDataEbookEnd";
                                }
                                mHandler.sendMessage(msg);
                            }
                            break;
                    }
                    // next() can throw on malformed XML or a read failure, and the catch then ends
                    // the loop.
                    parserEvent = parser.next();
                }
            } catch (Exception e) {
                // Any failure ends the loop here; only the end message below reaches mHandler.
                Log.d("XMLRealParser Error", e.getMessage());
            }
        }
        // Reached on every path, including a null parser or an exception. It logs the size of the
        // caller's whole list, not this run's count.
        Log.d("XMLRealParser Result", Integer.toString(mDataList.size()));
        // Always "RealDataEnd" whatever mMode is, so in ebook mode the handler gets the ebook text
        // at each realdata element and then this one at the end.
        Message msg = mHandler.obtainMessage();
        msg.obj = "RealDataEnd";
        mHandler.sendMessage(msg);
    }
}
