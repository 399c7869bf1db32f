/*
 * Fetches an ad from the ad server on a background thread, splits the reply into lines, and for
 * image ads downloads the image before reporting to the listener. start sets the flags that run
 * polls. loadPending triggers a POST to AdRequest.adUrl, and classify inspects the reply. An image
 * ad sets imagePending so run then fetches fields[1], while a text ad is reported at once.
 * sendTracking requests the URLs in fields[7] and fields[8] before each report, and performAction
 * later uses fields[2] as a web link, a phone call or an SMS.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class ContentLoader implements Runnable
{

    /**
     * Nothing is fetched until start is called, and the listener receives onContentReady once the
     * content is ready.
     */
    public ContentLoader(ContentListener obj)
    {
        loadPending = false;
        imagePending = false;
        hasAction = false;
        running = false;
        listener = obj;
    }

    /**
     * Returns "image" or "text" once classify has accepted the reply, and null before that or if
     * the reply was neither.
     */
    public final String getType()
    {
        return type;
    }

    /**
     * fields[2] decides hasAction and actionType, and fields[0] and fields[1] decide the content
     * type. A URL with none of the known prefixes still sets hasAction but leaves actionType as it
     * was. If the reply has fewer than three lines, the index throws and fetchUrl's catch clears
     * running.
     */
    private void classify()
    {
        if(fields[2] != null && fields[2].trim().length() != 0) //fields[2]=action url
        {
            hasAction = true;
            if(fields[2].startsWith("http://"))
            {
                actionType="wap";
            } else
            {
                if((fields[2].startsWith("tel:")) || (fields[2].startsWith("wtai://wp/mc;")))
                {
                    actionType="voice call";
                } else
                {
                	if((fields[2].startsWith("sms:")) || (fields[2].startsWith("smsto:")))
                    {
                        actionType="sms";
                    }
                }
            }
        }
        // A missing kind field ends classification without reporting anything to the listener.
        if(fields[0] == null || fields[0].trim().length() == 0)
            return;
        // An image ad is not reported yet: imagePending makes run fetch fields[1], and fetchUrl
        // mode 1 does the reporting.
        if(fields[0].equals("image"))
        {
            if(fields[1] != null && fields[1].trim().length() != 0)
            {
                type="image";
                imagePending = true;
            }
        } else
        {
            // Text needs no second download, so tracking and the callback happen here on the
            // loader thread, and clearing running lets run exit.
            if(fields[0].equals("text") && fields[1] != null && fields[1].trim().length() != 0)
            {
                type="text";
                sendTracking();
                listener.onContentReady(this);
                running = false;
            }
        }
    }

    /**
     * running is set before the thread starts so run does not exit on its first check; the thread
     * keeps polling until loadPending is set.
     */
    public final void start()
    {
        running = true;
        thread = new Thread(this);
        thread.start();
        hasAction = false;
        imagePending = false;
    	loadPending = true;
    }

    
    /**
     * Follows 307, 302 and 301 responses by reopening the Location header, and on 200 reads the
     * whole body. Mode 0 parses the body as an ad reply, mode 1 decodes it as an image and mode 2
     * discards it. Any exception clears running, which ends run's loop.
     */
    private void fetchUrl(String theUrl, int theMode)
    {
        HttpConnection httpconnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String PostUrl="";
        String PostData="";
        
        // mode 0 posts the query part of the url to the ad server, mode 1 loads an image, mode 2 only hits the url
        if(theMode==0){
        	PostUrl=theUrl.substring(0, theUrl.indexOf("?"))+"?"+AdRequest.urlParams;
        	PostData=theUrl.substring(theUrl.indexOf("?")+1);
        };
        try
        {
            // Loops only to follow redirects; every other response code leaves after one pass.
            do
            {
                int responseCode;
                if(theMode==0)
                    httpconnection = (HttpConnection)Connector.open(PostUrl, Connector.READ_WRITE);
                else 
                    httpconnection = (HttpConnection)Connector.open(theUrl, Connector.READ_WRITE);
                if(theMode==0)
                {
                   // The context header is sent only after an earlier ad reply supplied a
                   // non-blank value.
                   if (!(sessionContext==null || sessionContext.trim().length()==0))
                	   httpconnection.setRequestProperty("X-VSERV-CONTEXT", sessionContext);
                   httpconnection.setRequestMethod("POST");
                   httpconnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                   // The length counts the same default-encoding bytes that are written next.
                   httpconnection.setRequestProperty("Content-length","" + PostData.getBytes().length);
                   outputStream = httpconnection.openOutputStream();
                   outputStream.write(PostData.getBytes());
                }
                responseCode = httpconnection.getResponseCode();
                if(responseCode == HttpConnection.HTTP_TEMP_REDIRECT || responseCode == HttpConnection.HTTP_MOVED_TEMP || responseCode == HttpConnection.HTTP_MOVED_PERM)
                {
                    // In mode 0 the redirected request goes to the Location value as is, without
                    // rebuilding the query, and the same PostData is posted again.
                    PostUrl = theUrl = httpconnection.getHeaderField("location");
                    if(outputStream != null)
                        outputStream.close();
                    httpconnection.close();
                } else
                {
                    // A non-200 response skips the body, as mode 2 always does.
                    if(responseCode == HttpConnection.HTTP_OK && theMode!=2)
                    {
                        if(theMode==0 && httpconnection.getHeaderField("X-VSERV-CONTEXT")!=null)
                        {
                            sessionContext=httpconnection.getHeaderField("X-VSERV-CONTEXT");
                        }
                        inputStream = httpconnection.openInputStream();
                        byte data[];
                        int read;
                        int length = (int)httpconnection.getLength();
                        if(length < 0)
                        {
                            // no length given: read to the end of the stream
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            while((read = inputStream.read()) != -1)
                                bytes.write(read);
                            data = bytes.toByteArray();
                        } else
                        {
                            // With a known length, partial reads repeat until the array is full;
                            // for a 100-byte body, read may return 60 and then 40, and offset
                            // reaches 100.
                            data = new byte[length];
                            for(int offset = 0; offset != data.length; offset += read)
                                if((read = inputStream.read(data, offset, data.length - offset)) < 0)
                                    throw new IOException("stream ended early");
                        }

                        if(theMode==0)
                        {
                            String reply = new String(data);
                            // A blank reply means there is no ad, so the loader stops without
                            // calling the listener.
                            if(reply.trim().length() == 0)
                            {
                                running = false;
                            } else
                            {
                                // Each line becomes one trimmed field, indexed from 0.
                                fields = split(reply, "\n");
                                classify();
                            }
                        } else
                        if(theMode==1)
                        {
                            image = Image.createImage(data, 0, data.length);
                            // Tracking runs before the callback, and its requests reuse fetchUrl
                            // in mode 2 on this same thread.
                            sendTracking();
                            listener.onContentReady(this);
                            running = false;
                        }
                    }
                    break;
                }
            } while(true);
        }
        catch(Exception _ex)
        {
            running = false;
        }
        finally{
            // Closes whatever the last pass opened, on success, break or exception alike.
            try
            {
                //clean up
                if(inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
                if(httpconnection != null)
                    httpconnection.close();
                System.gc();
            }
            catch (Exception e) 
            {
                running = false;
            }
        }
    }

    /**
     * Carries out the click action held in fields[2] according to actionType. When classify found
     * no known prefix, actionType is null and the exception is caught silently, like every other
     * failure here.
     */
    public final void performAction()
    {
        try
        {
            if(actionType.equals("voice call"))
            {
                if(fields[2] == null || fields[2].trim().length() == 0)
                    return;
                if(fields[2].startsWith("tel:"))
                {
                    // tel:12345 dials 12345, the part after the last colon.
                    callPhone(fields[2].substring(fields[2].lastIndexOf(':') + 1));
                    return;
                }
                if(fields[2].startsWith("wtai://wp/mc;"))
                {
                    callPhone(fields[2].substring(fields[2].lastIndexOf(';') + 1));
                    return;
                }
                return;
            }
            if(actionType.equals("sms"))
            {
                if(fields[2] == null || fields[2].trim().length() == 0)
                    return;
                // For sms:12345?body=hi the text is hi (after the last '=') and the number is
                // 12345 (between the last ':' and the last '?'). Without a '?' the substring
                // throws and the outer catch drops the action.
                String text = fields[2].substring(fields[2].lastIndexOf('=') + 1);
                String number = fields[2].substring(fields[2].lastIndexOf(':') + 1, fields[2].lastIndexOf('?'));
                MessageConnection messageconnection = null;
                try
                {
                    // The message is sent directly through the wireless messaging API rather than
                    // handed to the platform.
                    messageconnection = (MessageConnection)Connector.open("sms://" + number);
                    TextMessage textmessage = (TextMessage)messageconnection.newMessage("text");
                    textmessage.setPayloadText(text);
                    messageconnection.send(textmessage);
                }
                catch(Exception _ex) { }
                finally
                {
                    if(messageconnection != null)
                        messageconnection.close();
                }
                return;
            }
            if(actionType.equals("wap") && fields[2] != null && fields[2].trim().length() != 0)
            {
                String url = fields[2].trim();
                try
                {
                    // platformRequest returns true when the MIDlet must exit before the URL can be
                    // opened, so the app exits.
                    if(AdRequest.midlet.platformRequest(url)) AdRequest.midlet.notifyDestroyed();
                }
                catch(Exception _ex) { }
                return;
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Every piece is trimmed, and the text after the last separator is always added. So "a,,b"
     * gives three pieces, an empty text gives one empty piece, and the result is never null.
     */
    private static String[] split(String text, String separator)
    {
        int i = 0;
        Vector pieces = new Vector();
        int index = text.indexOf(separator);
        for(; index >= 0; index = text.indexOf(separator))
        {
            pieces.addElement(text.substring(0, index));
            text = text.substring(index + separator.length());
        }

        pieces.addElement(text);
        String parts[] = new String[pieces.size()];
        if(pieces.size() > 0)
        {
            for(;i < pieces.size();parts[i] = ((String)pieces.elementAt(i)).trim(),i++);
        }
        return parts;
    }

    /**
     * Requests fields[7] and each comma-separated URL in fields[8] and ignores the replies. A
     * reply with fewer than nine lines throws here and is skipped silently, so the callback that
     * follows still runs.
     */
    private void sendTracking()
    {
        try
        {
            if(fields[7] != null && fields[7].trim().length() != 0)
            {
                fetchUrl(fields[7].trim(), 2);
            }
            if(fields[8] == null || fields[8].trim().length() == 0)
                return;
            String urls[] = split(fields[8].trim(), ",");
            if(urls != null)
            {
                for(int i = 0; i < urls.length; i++)
                {
                    fetchUrl(urls[i].trim(), 2);
                }

            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Hands the number to the platform as a tel: URL. When the platform says the MIDlet must exit
     * first, the screen is cleared and the app exits.
     */
    private static void callPhone(String number)
    {
        try
        {
            if(AdRequest.midlet.platformRequest("tel:" + number))
            {
                Display.getDisplay(AdRequest.midlet).setCurrent(null);
                AdRequest.midlet.notifyDestroyed();
            }
        }
        catch(Exception _ex) { }
    }

    /**
     * Call only after onContentReady, when type has been set; text ads return the trimmed fifth
     * line.
     */
    public final Object getContent()
    {
        if(type.equals("image"))
            return image;
        else
            return fields[4].trim();
    }

    /**
     * Polls the two flags until running is false, and each flag is cleared after its fetch
     * returns. classify sets imagePending during the ad fetch, so the image is fetched in the same
     * pass.
     */
    public final void run()
    {
        try
        {
            do
            {
                if(!running)
                    break;
                if(loadPending)
                {
                    fetchUrl(AdRequest.adUrl, 0);
                    loadPending = false;
                }
                if(imagePending)
                {
                    fetchUrl(fields[1].trim(), 1);
                    imagePending = false;
                }
            } while(true);
        }
        catch(Exception _ex)
        {
            running = false;
        }
    }

    /**
     * Decoded ad image, set only by a mode 1 fetch.
     */
    private Image image;
    private boolean running;
    private String type;
    private Thread thread;
    private String actionType;
    private boolean loadPending;
    /**
     * True when the reply named an action URL in fields[2]; start resets it.
     */
    public boolean hasAction;
    private boolean imagePending;
    /**
     * Trimmed lines of the last ad reply; classify shows which index carries what.
     */
    private String fields[];
    private ContentListener listener;
    /**
     * Static, so the server's context value carries over to later loader instances.
     */
    private static String sessionContext;
}
