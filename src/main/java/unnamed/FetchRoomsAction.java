/*
 * Action that shows a room-list loading text and asks RoomService for the room list.
 */
package unnamed;

import main.GameCanvas;

final class FetchRoomsAction implements Action {

	FetchRoomsAction(RoomMenuAction menu) {
	}

	public final void perform() {
		GameCanvas.showLoading("Lấy danh sách phòng..");
		RoomService.getInstance().requestRoomList();
	}

}
