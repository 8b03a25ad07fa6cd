package app.filters

class CourseFiltersModel
