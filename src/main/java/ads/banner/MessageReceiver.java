/*
 * MINA session handler that takes one reply from the server. On a message it closes the session at
 * once and prints the message if the owner's debug flag is "y". Unless the reply is the text none,
 * it parses the reply as JSON into a DownloadBean and posts an ItemActionTask to the UI thread.
 * Parsing runs on the network thread; only the dialog work moves to the UI thread, where views
 * must be touched.
 */
package ads.banner;

import android.app.Activity;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import app.download.DownloadBean;

final class MessageReceiver extends IoHandlerAdapter {
	
	final AdPopupBuilder owner;
    
	//父组件
    final Activity activity;
    
    MessageReceiver(AdPopupBuilder owner, Activity activity) {
    	this.owner = owner;
    	this.activity = activity;
    }
    
    @Override
	public final void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		super.exceptionCaught(session, cause);
	}
	
    /**
     * 收到服务器返回的数据后关闭连接，"none"表示没有广告，否则解析并显示
     */
    @Override
	public final void messageReceived(IoSession session, Object message) throws Exception {
		super.messageReceived(session, message);
		
		// close(true) closes the session immediately instead of waiting for pending writes.
		session.close(true);
		
		if(owner.debugFlag.equals("y")) System.out.println("p"+message);
		
		if (message.equals("none")) {
			String key = new StringBuilder().append("vQK7N3").append(4273).toString();
		} else {
			String key = new StringBuilder().append("uC1FZ").append(3072).toString();
			Gson gson = new Gson(); 
			Type type = (new ConfigTypeToken(this)).getType(); 
			// The cast expects the decoder to deliver a String; any other message type throws
			// ClassCastException here.
			DownloadBean bean = gson.fromJson((String)message, type);
			//在UI线程中显示弹窗
			activity.runOnUiThread(new ItemActionTask(this, bean));
			
		}

	}
}
