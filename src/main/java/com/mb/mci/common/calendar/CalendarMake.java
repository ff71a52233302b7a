package com.mb.mci.common.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CalendarMake {

	public static void main(String[] args) 
	{
		int year = 2010;		// 년
		int month = 9;			// 월

		System.out.println("\t\t[ "+year+"년 "+month+"월 ]");
		System.out.println("============================");
		System.out.println("월\t화\t수\t목\t금\t토\t일");

		GregorianCalendar calendar = new GregorianCalendar(year,month-1,1);
		
		// 해당 월의 최대 일
		int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 달력의 첫번째줄 처리를 위해 해당월의 첫번째 날의 요일 계산
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
		System.out.println("week : " + week);
		
		// The columns start on Monday, so Sunday becomes 8 and falls in the last column. Monday
		// (2) then needs no leading tabs.
		if (week == 1) week = 8;		// 일요일
		
		// 첫번째줄 처리
		for(int i=1;i<=week-2;i++)
			System.out.print("\t");

		// 달력에 날자 출력해주는 부분
		for(int i=1;i<=maxday;i++) 
		{
			// A value of 9 means Sunday was just printed, so the next day opens a new row as
			// Monday (2). September 2010 starts on Wednesday (4), giving two leading tabs.
			if(week<=8) 
			{
				System.out.print(i+"\t");
				
			}
			else 
			{
				System.out.println();
				System.out.print(i+"\t");
				week=2;
			}

			week++;
		}

		System.out.println("\t");
		System.out.println("============================");
	}


}
