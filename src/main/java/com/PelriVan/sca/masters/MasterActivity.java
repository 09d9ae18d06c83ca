/*
 * Shows a full-screen, title-less grid built from the master_tittle string array, and starts one
 * of ten master screens when a cell is tapped. onCreate inflates the layout and hands off to
 * getViewID, which installs the click handler and then fills the grid through GridViewAdapter. The
 * handler switches on the tapped position alone. Positions 1 and 6 first check connectivity
 * through CommonMethod.isOnline and show a toast instead of navigating when offline; every other
 * position starts its screen unconditionally.
 */
package com.PelriVan.sca.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.adapter.GridViewAdapter;
import com.PelriVan.sca.utils.CommonMethod;

public class MasterActivity extends Activity implements View.OnClickListener{
	private GridView gvMaster;
	private String[] tittleArray;
	private Context mContext;
	GridViewAdapter mGridViewAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_master);
		// Kept so the anonymous click listener can pass an Activity context to isOnline and Toast.
		mContext = this;
		getViewID();
	}
	/**
	 * Looks up the grid, installs the item-click handler and then binds the adapter; the handler
	 * only fires once the adapter has supplied cells.
	 */
	private void getViewID() {
		gvMaster = (GridView) findViewById(R.id.gridViewCustom);
		gvMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
	        @SuppressLint("InlinedApi") public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The switch keys only on position, so each case assumes the order of the titles
				// the adapter draws. Reordering the string array changes which screen a cell
				// opens, and any position above 9 falls to default and does nothing.
				switch (position) {
				case 0:
					Intent iCoMaster = new Intent(MasterActivity.this, CompanyMasterActivity.class);
					// setFlags replaces any existing flags with CLEAR_TOP, and addFlags then adds
					// NO_HISTORY, so the started screen is not kept on the back stack once the
					// user leaves it; each case below repeats this pair.
					iCoMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iCoMaster.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iCoMaster);
					break;
					
				case 1:
					// The branch and employee screens (cases 1 and 6) are the only ones gated on
					// connectivity here; when offline the user stays on this grid and sees a short
					// toast.
					if(CommonMethod.isOnline(mContext)){
						Intent iBrMaster = new Intent(MasterActivity.this, BranchMasterActivity.class);
						iBrMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						iBrMaster.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(iBrMaster);
					}
					else {
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
					}
					
					break;
				
				case 2:
					Intent iDeMaster = new Intent(MasterActivity.this, DepartMasterActivity.class);
					iDeMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDeMaster.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDeMaster);
					break;
				
				case 3:
					Intent iDesigMaster = new Intent(MasterActivity.this, DesignationMasterActivity.class);
					iDesigMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDesigMaster.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDesigMaster);
					break;
				case 4:
					
					Intent iDesigOffice = new Intent(MasterActivity.this, OfficeMasterActivity.class);
					iDesigOffice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDesigOffice.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDesigOffice);
					break;
					
				case 5:
					
					Intent iDesigShift = new Intent(MasterActivity.this, ShiftMasterActivity.class);
					iDesigShift.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDesigShift.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDesigShift);
					break;
					
				case 6:
					if (CommonMethod.isOnline(mContext)) {
						Intent iEmp = new Intent(MasterActivity.this, EmployeeMasterActivity.class);
						iEmp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						iEmp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(iEmp);
					}else{
						Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
					}
					break;
				case 7:
					
					Intent iDesigHoliday= new Intent(MasterActivity.this, HolidayMasterActivity.class);
					iDesigHoliday.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDesigHoliday.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDesigHoliday);
					break;
				case 8:
					
					Intent iDesigLeave= new Intent(MasterActivity.this, LeaveMasterActivity.class);
					iDesigLeave.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDesigLeave.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDesigLeave);
					break;
				case 9:
					Intent iDesigAddMachine= new Intent(MasterActivity.this, AddMachineActivity.class);
					iDesigAddMachine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iDesigAddMachine.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(iDesigAddMachine);
					break;	
				default:
					break;
				}
				
			}
		});
		tittleArray = getResources().getStringArray(R.array.master_tittle);
		mGridViewAdapter = new GridViewAdapter(this, R.layout.grid_row_master, tittleArray);
		gvMaster.setAdapter(mGridViewAdapter);
	}
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
}
