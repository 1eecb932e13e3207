/*
 * Runs HTTP tasks off the UI thread through one shared singleton. ReqService puts tasks into
 * tasksQueues, and the worker started by startServices takes them one by one. execTask maps each
 * task's command to a response XML handler class by name and runs it through CommandExecute.
 * Failures are printed and the task is dropped. Other methods skip the queue and run a task, an
 * RTSP request or an HTTP PTZ command on a new thread.
 */
package com.zentalix.zb.http.services;

import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.http.api.Request;
import com.zentalix.zb.http.command.CommandExecute;
import com.zentalix.zb.http.xmlhandler.ResponseXmlHandler;
import com.zentalix.zb.ndsip.RtspTask;
import com.zentalix.zb.util.LogUtil;
import com.zentalix.zb.version1.ControlCommand;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class HttpServices {
     private static HttpServices services;
 	 public Queues tasksQueues=new Queues();
 	 private Thread thread;
 	 private boolean runFlag=false;
 	 
     private HttpServices(){
 		
 	}
 		
 	public static HttpServices getInstance(){
 		if(services==null){
 			services=new HttpServices();
 		}
 		return services;
 	}
 	
 	public void startServices(){
 		Runnable runnable=new Runnable() {
 			@Override
 			public void run() {
 				// runFlag is read at the top of each pass, so after stopServices the loop ends
 				// once the current task returns.
 				while(runFlag){
 					ITask task=tasksQueues.get();
 					execTask(task);
 				}
 			}
 		};
 		thread=new Thread(runnable);
 		// A second call while the worker runs does not start another one.
 		if(!runFlag){
 			runFlag=true;
 			thread.start();
 		}
 		LogUtil.info(HttpServices.class, "***************************Http start services***************************");
 	}
 	
 	public void stopServices(){
 		if(runFlag){
 			runFlag=false;
 			try {
				// Waits at most 100 ms; a task still running keeps going after this returns.
				thread.join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
 		}
 		// Dropping the singleton makes the next getInstance() build a new service with its own
 		// Queues, so startServices must be called again.
 		services=null;
 		thread=null;
 	}
 	public void execTaskByOneThread(final ITask task){
 		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String req=task.getReqVo().getClass().getName();
				// For a request class such as com.a.GetbaseinfoReq, splitting on "Req" leaves
				// "com.a.Getbaseinfo", giving "com.a.GetbaseinfoResp".
				String tableName=req.split("Req")[0]+"Resp";
				LogUtil.info("tableName:"+tableName);
				try {
					Class c=Class.forName(tableName);
					// The result is discarded, and a DataSupportException here is ignored, so the
					// task below always runs.
					DataSupport.findAll(c);
				} catch(DataSupportException e){

				} catch (ClassNotFoundException e) {
					LogUtil.info("找不到类："+tableName);
				}
				execTask(task);
			}
		}).start();
 	}

 	public void sendPtzByRtsp(final RtspTask rtspTask){
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.info("sendReq");
				rtspTask.sendReq();
			}
		}).start();
	}

	public void sendPtzByHttp(final ControlCommand cmd){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request request=new Request();
				// The command is appended directly to the target URL with no separator added.
				request.setAccessUrl(cmd.getTargetURL()+cmd.getCommand());
				HttpClient.getInstance().sendRequest(request);
			}
		}).start();
	}
 	
 	private void execTask(ITask task){
		try {
			if(task!=null){
				String command=task.getCmd();
				try {
					CommandExecute ce=new CommandExecute(task);
					//执行任务
					ResponseXmlHandler rsHandler=(ResponseXmlHandler)Class.forName("com.zentalix.zb.http.xmlhandler."+command+"ResponseXmlHandler").newInstance();
					ce.startExecute(rsHandler);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				LogUtil.info(HttpServices.class, "添加了空的任务");
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.info(HttpServices.class, e.getMessage());
		}
	}
}
